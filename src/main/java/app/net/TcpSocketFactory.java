/*
 * Lets callers open TCP connections without fixing how channels are made.
 */
package app.net;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.channels.SocketChannel;

/**
 * Opens TCP connections.
 */
public interface TcpSocketFactory {
    SocketChannel connect(SocketAddress remote) throws IOException;
}
