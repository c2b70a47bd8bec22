package app.net;

import app.net.util.TextBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Level names and the detail lines of a log record.
 */
public final class LogUtil {
    private LogUtil() {
    }

    /**
     * The levels of Log: up to 4 errors, 5 warnings, up to 10 information, above that debug.
     */
    public static String levelName(final int level) {
        if (level < 5) {
            return "ERROR";
        } else if (level == 5) {
            return "WARN";
        } else {
            return level <= 10 ? "INFO" : "DEBUG";
        }
    }

    /**
     * Writes a record's context, with its source, as one more piece to the sink; an exception
     * comes with its stack trace. A record without context has no details.
     */
    public static void writeDetails(final LogSink sink, final TextBuilder builder, final String source, final Object context,
                                    final int level) {
        if (context == null) {
            return;
        }

        builder.clear();
        builder.append("Details (").append(levelName(level)).append(", ").append(String.valueOf(source)).append("): ");
        if (context instanceof Throwable) {
            final StringWriter trace = new StringWriter();
            ((Throwable) context).printStackTrace(new PrintWriter(trace, true));
            builder.append(trace.toString());
        } else {
            builder.appendObject(context).appendChar('\n');
        }

        sink.write(builder);
    }
}
