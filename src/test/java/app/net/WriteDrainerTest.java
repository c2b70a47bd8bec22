/*
 * Checks WriteDrainer through a SocketWrapper's write handler. The handler is called again after
 * each write it makes until a call makes none, and then writeHandler is cleared. When the socket
 * is aborted inside the handler, the drainer stops after that one call, the wrapper reports an
 * error and the handler stays set.
 */
package app.net;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.nio.ByteBuffer;
import org.junit.Test;

public class WriteDrainerTest {
    private final SocketWrapper[] server = new SocketWrapper[1];
    private final int[] calls = {0};

    private void write() {
        // Each write sends one byte holding the current call count.
        server[0].write(ByteBuffer.wrap(new byte[] {(byte) calls[0]}));
    }

    @Test
    public void callsTheHandlerWhileItWrites() throws Exception {
        InputStream in = SubportDispatcherTest.connect(new SocketFactory("tcp", new Selector("write"), ListenerTaskTest.CONTEXT), server).getInputStream();
        server[0].setWriteHandler(() -> {
            // Calls 1 to 3 write the bytes 1, 2 and 3; call 4 writes nothing, so draining ends
            // there.
            if (++calls[0] <= 3) {
                write();
            }
        });
        assertEquals(1, in.read());
        assertEquals(2, in.read());
        assertEquals(3, in.read());
        ListenerTaskTest.await(() -> server[0].writeHandler == null);
        // Three calls that wrote and one that did not.
        assertEquals(4, calls[0]);
    }

    @Test
    public void keepsAFailedHandlerButStops() throws Exception {
        // Null selector and context, since the drainer is run directly on the test thread.
        SubportDispatcherTest.connect(new SocketFactory("tcp", null, null), server);
        WriteHandler failing = () -> {
            ++calls[0];
            write();
            server[0].abort();
            // This write comes after abort, on a socket that is already in error.
            write();
        };
        server[0].writeHandler = failing;
        new WriteDrainer(server[0]).run();
        assertEquals(1, calls[0]);
        assertTrue(server[0].isError());
        assertSame(failing, server[0].writeHandler);
    }
}
