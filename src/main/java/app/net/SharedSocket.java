package app.net;

import app.net.util.Closers;

import java.io.Closeable;
import java.nio.channels.SocketChannel;

/**
 * A connected socket that one or more wrappers hold; it closes when the last lets go.
 */
final class SharedSocket implements Closeable {
    final SocketChannel channel;
    private int holders = 1;

    SharedSocket(final SocketChannel channel) {
        this.channel = channel;
    }

    synchronized void retain() {
        ++this.holders;
    }

    synchronized void release() {
        if (this.holders > 0 && --this.holders == 0) {
            Closers.closerFor(this.channel).run();
        }
    }

    @Override
    public void close() {
        this.release();
    }
}
