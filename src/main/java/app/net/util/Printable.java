package app.net.util;

/**
 * Prints itself in full, or as a short summary, to a sink.
 */
public interface Printable {
    void printTo(TextSink sink);

    TextSink printSummary(TextSink sink);
}
