/*
 * An immutable Result holding a code and a text. error takes any code, and warning fixes
 * StatusCodes.WARNING.
 */
package app.net;

/**
 * A finished result with its code and the text it carries.
 */
public final class Results implements Result {
    private final int code;
    private final String text;

    private Results(final int code, final String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * The code is kept exactly as given, for example 40106 from PortReader.
     */
    public static Result error(final int code, final String message) {
        return new Results(code, message);
    }

    public static Result warning(final String text) {
        return new Results(StatusCodes.WARNING, text);
    }

    @Override
    public int resultCode() {
        return this.code;
    }

    @Override
    public Object payload() {
        return this.text;
    }

    @Override
    public String toString() {
        // Puts the code's description before the text.
        return StatusCodes.describe(this.code) + ": " + this.text;
    }
}
