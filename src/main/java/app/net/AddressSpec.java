package app.net;

/**
 * An address to listen on or connect to, and whether a listener reuses it.
 */
public final class AddressSpec {
    public final HostAddress address;
    public boolean reuseAddress;

    public AddressSpec(final HostAddress address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return this.address.toString();
    }
}
