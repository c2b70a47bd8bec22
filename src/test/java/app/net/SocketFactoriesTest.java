/*
 * Checks how SocketFactories chooses between Java and platform sockets from the UseJavaSockets
 * config key, and that the Java path gives working NIO channels. The choice is cached in the
 * private static javaChecked flag. logOf clears that flag by reflection and captures System.err at
 * log level 15, so each case decides afresh and its log can be searched. The second test sends
 * bytes over real TCP and UDP loopback channels and reads them back.
 */
package app.net;

import static org.junit.Assert.*;

import app.Log;
import app.net.util.config.Config;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Map;
import java.util.function.Supplier;
import org.junit.Test;

public class SocketFactoriesTest {
    /** Runs the call with a fresh choice and returns what it logged. */
    private static String logOf(Supplier<Object> call) throws Exception {
        // javaChecked is private and static; setting it to false makes the next create call decide
        // again.
        java.lang.reflect.Field checked = SocketFactories.class.getDeclaredField("javaChecked");
        checked.setAccessible(true);
        checked.setBoolean(null, false);
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // The old stream and level are kept so the finally block can restore them even when the
        // call throws.
        int level = Log.level;
        System.setErr(new PrintStream(err, true));
        // 15 is the DEBUG level in LogFormatter; at this level the choice messages the asserts
        // look for reach stderr.
        Log.level = 15;
        try {
            assertNotNull(call.get());
        } finally {
            System.setErr(old);
            Log.level = level;
        }
        return err.toString();
    }

    @Test
    public void configDecidesOnceForLaterCalls() throws Exception {
        // An empty config logs nothing that mentions platform sockets.
        assertFalse(logOf(() -> SocketFactories.createTcpSocket(new Config(Map.of()))).contains("platform"));
        // The first call reads UseJavaSockets=false and fixes the choice. The second call's true
        // is ignored, so the log still reports platform UDP sockets.
        String log = logOf(() -> {
            SocketFactories.createTcpSocket(new Config(Map.of("UseJavaSockets", "false")));
            return SocketFactories.createUdpSocket(new Config(Map.of("UseJavaSockets", "true")), 0);
        });
        assertTrue(log.contains("Config says UseJavaSockets=false"));
        assertTrue(log.contains("We want to use platform UDP sockets"));
    }

    @Test
    public void javaFactoriesOpenRealSockets() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ByteBuffer in = ByteBuffer.allocate(8);
        // The resources close in reverse order: accepted, then client, then server.
        try (ServerSocketChannel server = ServerSocketChannel.open().bind(new InetSocketAddress(loopback, 0));
             SocketChannel client = SocketFactories.createTcpSocket(new Config(Map.of())).connect(server.getLocalAddress());
             SocketChannel accepted = server.accept()) {
            client.write(ByteBuffer.wrap("tcp".getBytes()));
            // in is never cleared, so the UDP bytes are appended after "tcp"; 8 bytes hold all
            // six.
            accepted.read(in);
        }
        // Port 0 binds any free port, and the channel then sends a datagram to its own port.
        try (DatagramChannel udp = SocketFactories.createUdpSocket(new Config(Map.of()), 0).open()) {
            int port = ((InetSocketAddress) udp.getLocalAddress()).getPort();
            udp.send(ByteBuffer.wrap("udp".getBytes()), new InetSocketAddress(loopback, port));
            udp.receive(in);
        }
        assertEquals("tcpudp", new String(in.array(), 0, in.position()));
    }
}
