package app.net;

import app.net.util.RingBuffer;

/**
 * Receives connections, with the bytes already read from each (or null).
 */
public interface ConnectionDispatcher {
    void deliver(RingBuffer buffer, SocketHandle handle);
}
