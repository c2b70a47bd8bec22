package app.net;

import app.net.util.TextBuilder;

/**
 * Lays out log records and events as text.
 */
public interface LogLayout {
    void format(LogSink sink, TextBuilder builder, LogRecord record);

    void formatEvent(TextBuilder builder, LogEvent event);
}
