/*
 * Checks SocketWrapper.moveTo. The dispatcher gets back the same RingBuffer together with a
 * handle. When a factory is registered under the wrapper's origin key, the handle is a new wrapper
 * from that factory around the same socket and the channel stays open. With no factory under that
 * key, the handle is a pending one that keeps the peer address, and the channel is closed.
 */
package app.net;

import static org.junit.Assert.*;

import app.net.util.RingBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class SocketMoverTest {
    private final IoContext conn = ListenerTaskTest.CONTEXT;
    /**
     * connect fills this one slot with the server-side wrapper of a fresh loopback connection.
     */
    private final SocketWrapper[] node = new SocketWrapper[1];
    private final RingBuffer buffer = new RingBuffer(2);
    private final BlockingQueue<Object[]> delivered = new LinkedBlockingQueue<>();

    private SocketHandle move(Object originKey, Selector selector) throws Exception {
        SubportDispatcherTest.connect(new SocketFactory(originKey, selector, conn), node);
        // The dispatcher only records the buffer and handle it is given, for the checks below.
        node[0].moveTo(conn, (b, h) -> delivered.add(new Object[] {b, h}), buffer);
        Object[] got = delivered.poll(5, TimeUnit.SECONDS);
        assertSame(buffer, got[0]);
        boolean[] done = {false};
        // A marker task runs through conn and is awaited before the channel state is read.
        conn.execute(() -> done[0] = true);
        ListenerTaskTest.await(() -> done[0]);
        // The channel is open exactly when the handle is a wrapper, and closed for the pending
        // handle.
        assertEquals(got[1] instanceof SocketWrapper, node[0].socket.channel.isOpen());
        return (SocketHandle) got[1];
    }

    @Test
    public void handsTheSocketToTheFactoryUnderItsKey() throws Exception {
        Selector selector = new Selector("move");
        SocketFactory dest = new SocketFactory("tcp", selector, conn);
        // Registering under "tcp" is what lets a socket whose origin key is "tcp" move to dest.
        conn.registerFactory("tcp", dest);
        SocketWrapper moved = (SocketWrapper) move("tcp", selector);
        assertSame(dest, moved.origin);
        assertSame(node[0].socket, moved.socket);
    }

    @Test
    public void fallsBackToAPendingHandle() throws Exception {
        SocketHandle handle = move("unregistered", new Selector("move"));
        assertFalse(handle instanceof SocketWrapper);
        assertEquals(StatusCodes.PENDING, handle.getCode());
        // The pending handle keeps the address of the peer it came from.
        assertTrue(handle.address.address.matches(node[0].address));
    }
}
