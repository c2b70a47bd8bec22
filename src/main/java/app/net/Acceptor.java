package app.net;

import app.Log;
import app.net.util.Closers;

import java.io.IOException;
import java.nio.channels.SocketChannel;

/**
 * Takes the waiting connection off a server whose accept task ran, hands it to the listener endpoint
 * and arms the server for the next one; a server that cannot accept (closed) stops there.
 */
final class Acceptor {
    private final ListenerEndpoint endpoint;
    private final TcpServer server;
    private final AcceptTask task;
    private final String description;

    Acceptor(final ListenerEndpoint endpoint, final TcpServer server, final AcceptTask task, final String description) {
        this.endpoint = endpoint;
        this.server = server;
        this.task = task;
        this.description = description;
    }

    void start() {
        final SocketChannel accepted;
        try {
            accepted = this.server.channel.channel.accept();
        } catch (IOException e) {
            Log.logWith(e, this.description + " failed", 10, "osf2tcp");
            return;
        }
        if (accepted != null) {
            try {
                this.endpoint.accepted(new SocketWrapper(this.server.factory, new SharedSocket(accepted), false));
            } catch (IOException e) {
                Log.logWith(e, this.description + ": lost the connection", 10, "osf2tcp");
                Closers.closerFor(accepted).run();
            }
        }
        this.server.setAcceptHandler(this.task);
    }
}
