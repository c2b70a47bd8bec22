/*
 * Base status holding an integer code, which starts as PENDING, and an optional payload. Error and
 * warning checks and code descriptions come from StatusCodes. A non-null payload's text takes
 * precedence in describe.
 */
package app.net;

public abstract class StatusBase extends StatusNotifier implements Status {
    /**
     * Both fields are protected, so subclasses set the payload and code directly.
     */
    protected Object payload;
    protected int code;

    protected StatusBase() {
        this.code = StatusCodes.PENDING;
    }

    @Override
    public final boolean isError() {
        return StatusCodes.isError(this.code);
    }

    @Override
    public final boolean isWarning() {
        return StatusCodes.isWarning(this.code);
    }

    @Override
    public final String describe() {
        return this.payload != null ? this.payload.toString() : StatusCodes.describe(this.code);
    }

    @Override
    public final Object getValue() {
        return this.payload;
    }

    @Override
    public final int getCode() {
        return this.code;
    }

    @Override
    public final boolean isSuccess() {
        // Only SUCCESS counts as success; the constructor's default PENDING does not.
        return this.code == StatusCodes.SUCCESS;
    }
}
