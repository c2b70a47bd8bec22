/*
 * Shared helpers for this package's tests (the IoContext, a polling wait and a loopback listener),
 * plus ListenerService tests. One test accepts two client connections on a free port, checks the
 * dispatcher gets each one, then closes the endpoint and waits until connects are refused. The
 * other test shows that a fixed port cannot be bound by a second listener.
 */
package app.net;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Test;

public class ListenerTaskTest {
    /**
     * A single IoContext that the other tests in this package reach as ListenerTaskTest.CONTEXT.
     */
    static final IoContext CONTEXT = new IoContext("test");

    /**
     * Polls every 10 ms for at most 500 rounds, about 5 s, and then asserts, so a condition that
     * never comes true fails the test instead of hanging it.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); ++i) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Port 0 asks for any free port. The method returns once the endpoint's code is no longer
     * PENDING, whether it ended in success or in error, and callers check which.
     */
    static ListenerEndpoint listen(int port, ConnectionDispatcher dispatcher) throws Exception {
        SocketFactory factory = new SocketFactory("tcp", new Selector("listen"), CONTEXT);
        ListenerEndpoint endpoint = new ListenerService(CONTEXT).listen(factory,
                new AddressSpec(new HostAddress("127.0.0.1", port)), dispatcher);
        await(() -> endpoint.getCode() != StatusCodes.PENDING);
        return endpoint;
    }

    @Test
    public void acceptsEachConnectionUntilClosed() throws Exception {
        BlockingQueue<SocketHandle> accepted = new LinkedBlockingQueue<>();
        ListenerEndpoint endpoint = listen(0, (buffer, handle) -> accepted.add(handle));
        // Port 0 was requested, so the real port is read back from boundAddress.
        int port = endpoint.boundAddress.address.getPort();
        for (int i = 0; i < 2; ++i) {
            try (Socket client = new Socket("127.0.0.1", port)) {
                // poll returns null after 5 s, so a connection that was never accepted fails on
                // the next line.
                SocketWrapper wrapper = (SocketWrapper) accepted.poll(5, TimeUnit.SECONDS);
                // The accepted wrapper holds the peer's address, so its port is the client's local
                // port.
                assertEquals(client.getLocalPort(), wrapper.address.getPort());
            }
        }
        endpoint.close();
        // The close may take effect after a delay, so this retries until a connect is refused.
        await(() -> {
            try (Socket refused = new Socket("127.0.0.1", port)) {
                return false;
            } catch (IOException e) {
                return true;
            }
        });
    }

    @Test
    public void keepsAFixedPortWhichCannotBeTakenTwice() throws Exception {
        // Binding to port 0 and closing again yields a port number that was free a moment ago, so
        // the test can listen on a fixed port.
        ServerSocket probe = new ServerSocket(0);
        probe.close();
        ListenerEndpoint endpoint = listen(probe.getLocalPort(), null);
        // When a fixed port is requested, boundAddress stays null.
        assertNull(endpoint.boundAddress);
        ListenerEndpoint second = listen(probe.getLocalPort(), null);
        // The second bind on the same port ends in error 40102, and describe reports it with a
        // "listener: " prefix.
        assertEquals(40102, second.getCode());
        assertTrue(second.describe(), second.describe().startsWith("listener: "));
        endpoint.close();
    }
}
