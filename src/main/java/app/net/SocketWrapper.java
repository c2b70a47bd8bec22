package app.net;

import app.net.util.RingBuffer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

/**
 * A handle holding a connected socket made by its origin factory; as an incoming connection it is
 * accepted by a target or aborted.
 */
public final class SocketWrapper extends SocketHandle implements IncomingConnection {
    final SocketFactory origin;
    final SharedSocket socket;
    final HostAddress address;

    /**
     * With shared, the wrapper is one more holder of a socket that another wrapper holds.
     */
    SocketWrapper(final SocketFactory origin, final SharedSocket socket, final boolean shared) throws IOException {
        final HostAddress address = new HostAddress((InetSocketAddress) socket.channel.getRemoteAddress());
        socket.channel.configureBlocking(false);
        super(origin.context, SuccessResult.INSTANCE, new AddressSpec(address), null);
        this.origin = origin;
        this.socket = socket;
        this.address = address;
        if (shared) {
            socket.retain();
        }
    }

    /**
     * Reads what has arrived, without waiting; -1 once the peer has closed.
     */
    public int read(final ByteBuffer into) throws IOException {
        return this.socket.channel.read(into);
    }

    /**
     * Writes what the socket takes now; writing justifies a write handler's call. A failure puts the
     * handle in error (40105).
     */
    public int write(final ByteBuffer data) {
        try {
            final int written = this.socket.channel.write(data);
            this.writeJustified |= written > 0;
            return written;
        } catch (IOException e) {
            this.code = 40105;
            this.payload = "Write failed: " + e;
            return -1;
        }
    }

    /**
     * The handler is called on the reactor, through a WriteDrainer, once the socket can take data.
     */
    public void setWriteHandler(final WriteHandler handler) {
        this.writeHandler = handler;
        if (handler != null) {
            this.origin.selector.register(this.socket.channel, SelectionKey.OP_WRITE, () -> this.reactor.execute(new WriteDrainer(this)));
        }
    }

    /**
     * Hands the socket to the factory that conn registers under the origin's key (SocketMover).
     */
    public void moveTo(final Reactor conn, final ConnectionDispatcher dispatcher, final RingBuffer buffer) {
        conn.execute(new SocketMover(this, conn, dispatcher, buffer));
    }

    @Override
    public String name() {
        return this.toString();
    }

    @Override
    public void abort() {
        this.socket.release();
    }

    @Override
    public void accept(final ConnectionDispatcher target, final RingBuffer buffer, final SubportListener listener) {
        target.deliver(buffer, this);
    }
}
