/*
 * Wraps a listening server channel and its local address. setAcceptHandler stores a pending task,
 * sets flag bit 0 and registers the channel for accept readiness on the channel's selector. The
 * selector callback reads the task field at that moment and schedules it on the factory's context,
 * but only while bit 0 is still set. close sets the flags to 0, so later accept signals schedule
 * nothing, then closes the channel and logs a failure instead of throwing it.
 */
package app.net;

import app.Log;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;

/**
 * A listening TCP socket: while it is accepting (flag bit 0), a waiting connection has its pending
 * task run on the factory's context.
 */
public final class TcpServer extends ServerBase implements Closeable {
    final SocketFactory factory;
    final ServerChannel channel;
    private final HostAddress localAddress;

    TcpServer(final SocketFactory factory, final ServerChannel channel) {
        this.factory = factory;
        this.channel = channel;
        // The local address is read once here, so getLocalAddress and toString still give it after
        // close.
        this.localAddress = new HostAddress((InetSocketAddress) channel.channel.socket().getLocalSocketAddress());
    }

    HostAddress getLocalAddress() {
        return this.localAddress;
    }

    void setAcceptHandler(final Runnable task) {
        this.pendingTask = task;
        this.setFlags(this.flags | 1);
        this.channel.selector.register(this.channel.channel, SelectionKey.OP_ACCEPT, () -> {
            if ((this.flags & 1) != 0) {
                SocketFactory.schedule(this.factory, this.pendingTask);
            }
        });
    }

    void close(final Object reason) {
        Log.log("Closing " + this + ": " + reason, 15, "osf2tcp");
        this.setFlags(0);
        try {
            this.channel.close();
        } catch (IOException e) {
            Log.logWith(e, "Cannot close " + this, 10, "osf2tcp");
        }
    }

    @Override
    public void close() {
        this.close("closed");
    }

    @Override
    public String toString() {
        return "TCP server on " + this.localAddress + " (" + this.signals + " accept signals)";
    }
}
