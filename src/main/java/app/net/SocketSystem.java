package app.net;

import app.net.util.RingBuffer;

import java.util.HashMap;
import java.util.Map;

/**
 * The connections from one peer: each sends its two-byte subport first and goes to the listener
 * bound on it, or on its high byte + 100000. A pending retry runs on the reactor while the system is
 * active.
 */
public final class SocketSystem implements ConnectionDispatcher {
    final Reactor reactor;
    private final String peer;
    private final Options options = new Options();
    private final Object listenerLock = new Object();
    private final Map<Integer, Object> listeners = new HashMap<>();
    /**
     * The subport we greeted the peer with, which it must answer with; -1 when we did not.
     */
    public int autoPort = -1;
    private volatile Runnable pendingRetry;
    private volatile boolean active = true;

    public SocketSystem(final Reactor reactor, final String peer) {
        this.reactor = reactor;
        this.peer = peer;
    }

    /**
     * Binds a subport, or a high byte + 100000, to a target.
     */
    public SubportListener listen(final int key, final ConnectionDispatcher target) {
        final SubportListener listener = new SubportListener(key, target);
        synchronized (this.listenerLock) {
            this.listeners.put(key, listener);
        }
        return listener;
    }

    /**
     * Reads the subport of an incoming connection after the bytes already read, then dispatches it.
     */
    @Override
    public void deliver(final RingBuffer buffer, final SocketHandle handle) {
        final SocketWrapper incoming = (SocketWrapper) handle;
        final PortReader reader = new PortReader(this.reactor, incoming, buffer != null ? buffer : new RingBuffer(2));
        reader.then = new SubportDispatcher(this, reader, incoming, this.autoPort);
        reader.start();
    }

    public void retryLater(final Runnable attempt) {
        this.pendingRetry = attempt;
        this.reactor.execute(new RetryTask(this));
    }

    public boolean isActive() {
        return this.active;
    }

    public void stop() {
        this.active = false;
    }

    static Options options(final SocketSystem system) {
        return system.options;
    }

    static String peerName(final SocketSystem system) {
        return system.peer;
    }

    static Object listenerLock(final SocketSystem system) {
        return system.listenerLock;
    }

    static Map<Integer, Object> listeners(final SocketSystem system) {
        return system.listeners;
    }

    static Runnable pendingRetry(final SocketSystem system) {
        return system.pendingRetry;
    }

    static void retry(final SocketSystem system) {
        final Runnable attempt = system.pendingRetry;
        system.pendingRetry = null;
        attempt.run();
    }

    static final class Options {
        final Switch debug = new Switch();
    }

    static final class Switch {
        volatile boolean enabled;
    }
}
