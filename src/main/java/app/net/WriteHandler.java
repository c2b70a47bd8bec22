package app.net;

/**
 * Writes to a socket when it can take data; a call that writes nothing unsets the handler.
 */
public interface WriteHandler {
    void onWritable();
}
