package app.net;

import app.net.util.RingBuffer;

/**
 * A connection waiting to be accepted by a subport listener's target, or aborted.
 */
public interface IncomingConnection {
    String name();

    void abort();

    void accept(ConnectionDispatcher target, RingBuffer buffer, SubportListener listener);
}
