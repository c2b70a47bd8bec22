package app.net;

import app.Log;

/**
 * An address that connections are accepted on for a dispatcher: pending until its ListenerTask opens
 * it (success) or reports why it cannot.
 */
public final class ListenerEndpoint extends StatusBase {
    final AddressSpec address;
    /**
     * The address really bound, where it differs from the requested one (port 0).
     */
    AddressSpec boundAddress;
    private final ConnectionDispatcher dispatcher;
    private Runnable closer;

    ListenerEndpoint(final AddressSpec address, final ConnectionDispatcher dispatcher) {
        this.address = address;
        this.dispatcher = dispatcher;
    }

    public AddressSpec getAddress() {
        return this.boundAddress != null ? this.boundAddress : this.address;
    }

    void setCloser(final Runnable closer) {
        this.closer = closer;
    }

    void markOpen() {
        this.code = StatusCodes.SUCCESS;
    }

    void reportFailure(final Operation task, final String what) {
        this.code = task.getCode();
        this.payload = what + ": " + task.describe();
        Log.log("Cannot open " + this.address + " " + this.payload, 10, "osf2tcp");
    }

    void accepted(final SocketWrapper connection) {
        this.dispatcher.deliver(null, connection);
    }

    public void close() {
        if (this.closer != null) {
            this.closer.run();
        }
    }
}
