package app.net;

/**
 * Makes sockets on its selector and runs their tasks on its context; reactors register it under its
 * key.
 */
public final class SocketFactory {
    final Object factoryKey;
    final Selector selector;
    final IoContext context;

    public SocketFactory(final Object factoryKey, final Selector selector, final IoContext context) {
        this.factoryKey = factoryKey;
        this.selector = selector;
        this.context = context;
    }

    static void schedule(final SocketFactory factory, final Runnable task) {
        factory.context.execute(task);
    }

    @Override
    public String toString() {
        return "Socket factory " + this.factoryKey;
    }
}
