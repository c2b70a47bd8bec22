package app.net;

import java.io.Closeable;
import java.io.IOException;
import java.nio.channels.ServerSocketChannel;

/**
 * A listening socket opened on a selector.
 */
public final class ServerChannel implements Closeable {
    final Selector selector;
    final ServerSocketChannel channel;

    ServerChannel(final Selector selector, final ServerSocketChannel channel) {
        this.selector = selector;
        this.channel = channel;
    }

    /**
     * The selector's thread finishes the close (java.nio defers it for a registered channel).
     */
    @Override
    public void close() throws IOException {
        this.channel.close();
        this.selector.wakeup();
    }
}
