/*
 * Checks the text LogFormatter writes for a LogRecord to a LogSink, one sink call per chunk, and
 * the single line it writes for a LogEvent.
 */
package app.net;

import static org.junit.Assert.*;

import app.net.util.TextBuilder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class LogFormatterTest {
    @Test
    public void formatWritesRecordThenDetails() {
        List<String> out = new ArrayList<>();
        LogSink sink = text -> out.add(text.toString());
        LogFormatter formatter = new LogFormatter();
        // Level 5 prints as WARN. The empty description and the whitespace-only extra text are
        // left out, and the null last field means no Details chunk, so the sink is called once.
        formatter.format(sink, new TextBuilder(), new LogRecord(7, 5, 1234, "main", "", "hello", "  ", "Net", null));
        assertEquals(List.of("#: 7 | Level: WARN | Time: 1234 | Thread: main\nMsg: hello\n\n"), out);
        out.clear();
        // Level 15 prints as DEBUG. The extra text follows a blank line, and the non-null context
        // adds a second sink call that names the level and the "Net" field.
        formatter.format(sink, new TextBuilder(), new LogRecord(8, 15, 1, "t", "why", "m", "more", "Net", "ctx"));
        assertEquals(List.of("#: 8 | Level: DEBUG | Time: 1 | Thread: t\nDesc: why\nMsg: m\n\nmore",
                "Details (DEBUG, Net): ctx\n"), out);
    }

    @Test
    public void formatEventWritesOneLine() {
        TextBuilder text = new TextBuilder();
        new LogFormatter().formatEvent(text, new LogEvent("open", "net", "port 80"));
        // The three event fields are joined by " | ", with a 0 after the first field.
        assertEquals("open | 0 | net | port 80\n", text.toString());
    }
}
