package app.net;

/**
 * Codes below 40000 are not finished yet; 40001 is success, 40002 a warning and every other
 * finished code an error (40004 stopped, 40102 cannot listen, ...).
 */
public final class StatusCodes {
    public static final int PENDING = 10000;
    public static final int SUCCESS = 40001;
    public static final int WARNING = 40002;
    public static final int STOPPED = 40004;

    private StatusCodes() {
    }

    public static boolean isWarning(final int code) {
        return code == WARNING;
    }

    public static boolean isError(final int code) {
        return code >= 40000 && code != SUCCESS && code != WARNING;
    }

    public static String describe(final int code) {
        switch (code) {
            case PENDING:
                return "Pending";
            case SUCCESS:
                return "Success";
            case WARNING:
                return "Warning";
            case STOPPED:
                return "Stopped";
            default:
                return (isError(code) ? "Error " : "Status ") + code;
        }
    }
}
