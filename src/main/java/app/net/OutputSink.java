package app.net;

/**
 * Where a channel writes; the library's caller supplies it.
 */
public interface OutputSink {
}
