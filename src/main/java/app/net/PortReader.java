package app.net;

import app.net.util.RingBuffer;

import java.io.IOException;
import java.nio.channels.SelectionKey;

/**
 * Reads the two-byte subport that an incoming connection sends first into a ring buffer, waiting on
 * the selector for what has not arrived, then runs what follows it (a SubportDispatcher).
 */
final class PortReader extends Operation {
    final RingBuffer buffer;
    private final SocketWrapper connection;
    Runnable then;

    PortReader(final Reactor reactor, final SocketWrapper connection, final RingBuffer buffer) {
        super(reactor, "Read subport of " + connection);
        this.connection = connection;
        this.buffer = buffer;
    }

    @Override
    protected Result perform() {
        try {
            while (this.buffer.size < 2) {
                final int read = this.buffer.readFrom(this.connection.socket.channel, 2 - this.buffer.size);
                if (read < 0) {
                    return Results.error(40106, "Closed after " + this.buffer.size + " bytes");
                } else if (read == 0) {
                    this.connection.origin.selector.register(this.connection.socket.channel, SelectionKey.OP_READ, this::start);
                    return PendingResult.INSTANCE;
                }
            }
            return SuccessResult.INSTANCE;
        } catch (IOException e) {
            return Results.error(40106, e.toString());
        }
    }

    @Override
    protected void onComplete() {
        this.then.run();
    }
}
