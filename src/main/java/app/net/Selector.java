/*
 * Runs a java.nio selector on its own daemon thread. Other threads call register, which queues the
 * channel, its operations and its task, then wakes the selector. The loop registers each queued
 * channel with its task as the attachment. When a key is selected, the loop clears its interest
 * before running the task, so each registration fires only once. openServer binds a non-blocking
 * server socket.
 */
package app.net;

import app.Log;

import java.io.IOException;
import java.net.StandardSocketOptions;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A java.nio selector with its own thread: a channel registered for an operation has its task run
 * once, on that thread, when it is ready for it.
 */
public final class Selector implements Runnable {
    private final java.nio.channels.Selector selector;
    private final String name;
    private final ConcurrentLinkedQueue<Object[]> registrations = new ConcurrentLinkedQueue<>();

    public Selector(final String name) throws IOException {
        this.selector = java.nio.channels.Selector.open();
        this.name = name;
        final Thread thread = new Thread(this, name);
        thread.setDaemon(true);
        thread.start();
    }

    ServerChannel openServer(final HostAddress address, final boolean reuse) throws IOException {
        final ServerSocketChannel channel = ServerSocketChannel.open();
        try {
            channel.setOption(StandardSocketOptions.SO_REUSEADDR, reuse);
            channel.bind(address.socketAddress);
            channel.configureBlocking(false);
        } catch (IOException e) {
            channel.close();
            throw e;
        }
        return new ServerChannel(this, channel);
    }

    void register(final SelectableChannel channel, final int ops, final Runnable task) {
        this.registrations.add(new Object[] {channel, ops, task});
        // Registration is left to the selector thread, because a channel's register would block
        // while select runs. The wakeup lets the loop see the new entry.
        this.selector.wakeup();
    }

    void wakeup() {
        this.selector.wakeup();
    }

    @Override
    public void run() {
        try {
            while (true) {
                this.selector.select();
                Object[] next;
                while ((next = this.registrations.poll()) != null) {
                    try {
                        ((SelectableChannel) next[0]).register(this.selector, (Integer) next[1], next[2]);
                    } catch (ClosedChannelException e) {
                        // A channel closed before its turn waits for nothing.
                    }
                }
                for (SelectionKey key : this.selector.selectedKeys()) {
                    if (key.isValid()) {
                        // A later register of the same channel updates this key's operations and
                        // attachment, which is how a task asks for another turn.
                        key.interestOps(0);
                        ((Runnable) key.attachment()).run();
                    }
                }
                // select adds keys to this set but never removes them, so without clearing,
                // handled keys would run again on the next pass.
                this.selector.selectedKeys().clear();
            }
        } catch (IOException e) {
            Log.logWith(e, "Selector " + this.name + " stopped", 5, "TcpSel");
        }
    }

    @Override
    public String toString() {
        return "Selector " + this.name;
    }
}
