package app.net;

/**
 * A connection to an address, for a listener; a SocketWrapper holds its socket, any other is pending.
 */
public class SocketHandle extends Handle {
    final Reactor reactor;
    final AddressSpec address;
    private final SocketListener listener;

    SocketHandle(final Reactor reactor, final Result initial, final AddressSpec address, final SocketListener listener) {
        this.reactor = reactor;
        this.code = initial.resultCode();
        this.payload = initial.payload();
        this.address = address;
        this.listener = listener;
    }

    public final AddressSpec getAddress() {
        return this.address;
    }

    final SocketListener getListener() {
        return this.listener;
    }

    @Override
    public String toString() {
        return "Socket " + this.address + " (" + this.describe() + ")";
    }
}
