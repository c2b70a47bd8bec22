/*
 * Checks SocketSystem.deliver on new loopback connections. It reads a two-byte subport and hands
 * the connection to the listener registered under that exact value, or else to the one registered
 * under the first byte plus 100000. A subport that matches neither key, or a stream shorter than
 * two bytes, closes the client without a reply. With autoPort set, the matching subport is
 * delivered with a null buffer and another subport with the same high byte is refused. The static
 * connect helper is also used by SocketMoverTest and WriteDrainerTest.
 */
package app.net;

import static org.junit.Assert.*;

import app.net.util.RingBuffer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.ServerSocketChannel;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class SubportDispatcherTest {
    private final SocketSystem system = new SocketSystem(ListenerTaskTest.CONTEXT, "peer");
    private final BlockingQueue<Object[]> exact = new LinkedBlockingQueue<>();
    private final BlockingQueue<Object[]> highByte = new LinkedBlockingQueue<>();
    private Socket client;

    /** Connects a client (5 s read timeout) to a wrapper of the accepted end. */
    static Socket connect(SocketFactory factory, SocketWrapper[] server) throws IOException {
        // The listening channel closes when the block ends, while the accepted socket stays open
        // inside the wrapper.
        try (ServerSocketChannel listener = ServerSocketChannel.open().bind(new InetSocketAddress("127.0.0.1", 0))) {
            Socket client = new Socket("127.0.0.1", ((InetSocketAddress) listener.getLocalAddress()).getPort());
            // A read that gets no answer fails after 5 s instead of hanging.
            client.setSoTimeout(5000);
            server[0] = new SocketWrapper(factory, new SharedSocket(listener.accept()), false);
            return client;
        }
    }

    private void listen(int key, BlockingQueue<Object[]> into) {
        // Only the buffer that deliver passes on is recorded.
        system.listen(key, (buffer, handle) -> into.add(new Object[] {buffer}));
    }

    private Object received(BlockingQueue<Object[]> queue) throws InterruptedException {
        // poll returns null after 5 s, and indexing it then throws, which fails the test.
        return queue.poll(5, TimeUnit.SECONDS)[0];
    }

    private void send(RingBuffer buffer, int... bytes) throws Exception {
        // Each call opens a new listener whose dispatcher hands the given buffer, or null, and the
        // accepted handle to deliver.
        ListenerEndpoint endpoint = ListenerTaskTest.listen(0, (none, handle) -> system.deliver(buffer, handle));
        client = new Socket("127.0.0.1", endpoint.getAddress().address.getPort());
        client.setSoTimeout(5000);
        for (int b : bytes) {
            client.getOutputStream().write(b);
        }
        // Shutting down output ends the stream, so a one-byte send reaches end of input instead of
        // waiting for a second byte.
        client.shutdownOutput();
    }

    private void assertAborted() throws Exception {
        // -1 means the server closed the connection without writing anything.
        assertEquals(-1, client.getInputStream().read());
    }

    @Test
    public void dispatchesBySubportThenHighByte() throws Exception {
        listen(0xABCD, exact);
        // 0x56 + 100000 is the key for any subport whose high byte is 0x56.
        listen(0x56 + 100000, highByte);
        RingBuffer ring = new RingBuffer(4);
        // With start 3 in a four-slot ring, the two bytes land in slots 3 and 0, so 0xCD ends up
        // at data[0].
        ring.start = 3;
        send(ring, 0xAB, 0xCD);
        assertSame(ring, received(exact));
        assertEquals((byte) 0xCD, ring.data[0]);
        send(null, 0x56, 0x78);
        // Given a null buffer, deliver makes its own ring, and readValue(0, 0) returns both bytes
        // as 0x5678.
        assertEquals(0x5678, ((RingBuffer) received(highByte)).readValue(0, 0));
        // 0x9901 matches neither the exact key nor a high-byte key.
        send(null, 0x99, 0x01);
        assertAborted();
        // A single byte is not a full subport.
        send(null, 0x12);
        assertAborted();
    }

    @Test
    public void anAutogreetedPortMustComeBack() throws Exception {
        listen(0x56 + 100000, highByte);
        system.autoPort = 0x5678;
        send(null, 0x56, 0x78);
        assertNull(received(highByte));
        send(null, 0x56, 0x79);
        assertAborted();
    }
}
