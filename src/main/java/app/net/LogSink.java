package app.net;

import app.net.util.TextBuilder;

/**
 * Where formatted log text goes; the caller of a LogLayout hands it in.
 */
public interface LogSink {
    void write(TextBuilder text);
}
