/*
 * Builds the TCP and UDP factory interfaces on plain java.nio channels. Each factory is an
 * anonymous class whose toString names it for logs.
 */
package app.net.sockets;

import app.net.TcpSocketFactory;
import app.net.UdpSocketFactory;
import app.net.util.config.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SocketChannel;

/**
 * Socket factories over java.nio channels.
 */
public final class JavaSockets {
    private JavaSockets() {
    }

    public static TcpSocketFactory createTcpFactory() {
        return new TcpSocketFactory() {
            @Override
            public SocketChannel connect(final SocketAddress remote) throws IOException {
                // SocketChannel.open with an address connects before it returns, so the caller
                // blocks until the connection is made or an IOException is thrown.
                return SocketChannel.open(remote);
            }

            @Override
            public String toString() {
                return "Java TCP";
            }
        };
    }

    /**
     * The sockets bind to the port on every local address; the config holds nothing for them.
     */
    public static UdpSocketFactory createUdpFactory(final Config config, final int port) {
        return new UdpSocketFactory() {
            @Override
            public DatagramChannel open() throws IOException {
                // Each call opens and binds a new channel, and port 0 lets the system choose a
                // free port.
                return DatagramChannel.open().bind(new InetSocketAddress(port));
            }

            @Override
            public String toString() {
                return "Java UDP on port " + port;
            }
        };
    }
}
