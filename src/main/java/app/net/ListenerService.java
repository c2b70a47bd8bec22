package app.net;

/**
 * Opens listeners: each listen starts a ListenerTask that opens its endpoint on the factory's
 * selector.
 */
public final class ListenerService {
    private final Reactor reactor;

    public ListenerService(final Reactor reactor) {
        this.reactor = reactor;
    }

    public ListenerEndpoint listen(final SocketFactory factory, final AddressSpec address, final ConnectionDispatcher dispatcher) {
        final ListenerEndpoint endpoint = new ListenerEndpoint(address, dispatcher);
        new ListenerTask(this, this.reactor, "Listen on " + address, endpoint, factory, address).start();
        return endpoint;
    }
}
