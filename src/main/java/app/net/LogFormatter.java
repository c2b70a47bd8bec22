/*
 * Turns a log record into text and writes it. The output is a header line with number, level name,
 * time and thread, an optional description line, the message, and any non-blank extra text.
 * Further details are then added through LogUtil. formatEvent writes one line per event, with a
 * fixed 0 in its second column.
 */
package app.net;

import app.net.util.TextBuilder;

public final class LogFormatter extends AbstractLogFormatter implements LogLayout {
    @Override
    public final void format(final LogSink sink, final TextBuilder builder, final LogRecord record) {
        builder.append("#: ").appendNumber(record.number).append(" | ");
        builder.append("Level: ").append(LogUtil.levelName(record.level)).append(" | ");
        builder.append("Time: ").appendNumber(record.timestamp()).append(" | ");
        builder.append("Thread: ").append(record.thread).appendChar('\n');
        // An empty description drops the Desc line entirely.
        if (record.description.length() != 0) {
            builder.append("Desc: ").append(record.description).appendChar('\n');
        }

        builder.append("Msg: ");
        this.appendMessage(builder, record.message, false);
        builder.append("\n\n");
        // Extra text made only of whitespace is skipped; otherwise it is appended as is, without
        // trimming.
        if (record.extra != null && record.extra.trim().length() != 0) {
            builder.append(record.extra);
        }

        // The builder is written first; LogUtil then writes the details separately through the
        // same sink and builder.
        sink.write(builder);
        LogUtil.writeDetails(sink, builder, record.source, record.context, record.level);
    }

    @Override
    public final void formatEvent(final TextBuilder builder, final LogEvent event) {
        builder.append(event.name).append(" | ");
        builder.appendNumber(0L).append(" | ");
        builder.append(event.category).append(" | ");
        builder.append(event.text).appendChar('\n');
    }
}
