package app.net;

import app.net.util.TextBuilder;

/**
 * Shared steps of the log formatters.
 */
public abstract class AbstractLogFormatter {
    /**
     * Appends the message as it is, or on one line, its line breaks turned into spaces.
     */
    protected final void appendMessage(final TextBuilder builder, final String message, final boolean oneLine) {
        final String text = String.valueOf(message);
        builder.append(oneLine ? text.replace('\n', ' ') : text);
    }
}
