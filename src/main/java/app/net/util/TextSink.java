package app.net.util;

/**
 * Receives text; each call returns the sink so calls chain.
 */
public interface TextSink {
    TextSink append(String text);

    TextSink appendObject(Object value);
}
