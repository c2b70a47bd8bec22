package app.net;

/**
 * One logged message: its number, level, time, thread, optional description and extra text, and
 * the source and context (such as an exception) it came with.
 */
public final class LogRecord implements Timed {
    final long number;
    final int level;
    final long time;
    final String thread;
    final String description;
    final String message;
    final String extra;
    final String source;
    final Object context;

    public LogRecord(final long number, final int level, final long time, final String thread, final String description,
                     final String message, final String extra, final String source, final Object context) {
        this.number = number;
        this.level = level;
        this.time = time;
        this.thread = thread;
        this.description = description;
        this.message = message;
        this.extra = extra;
        this.source = source;
        this.context = context;
    }

    @Override
    public long timestamp() {
        return this.time;
    }
}
