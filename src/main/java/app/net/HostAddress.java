package app.net;

import java.net.InetSocketAddress;

/**
 * An IP address and port.
 */
public final class HostAddress {
    final InetSocketAddress socketAddress;

    /**
     * The host is an IP address literal, so nothing is looked up.
     */
    public HostAddress(final String host, final int port) {
        this(new InetSocketAddress(host, port));
    }

    HostAddress(final InetSocketAddress socketAddress) {
        this.socketAddress = socketAddress;
    }

    public int getPort() {
        return this.socketAddress.getPort();
    }

    public boolean matches(final HostAddress other) {
        return other != null && this.socketAddress.equals(other.socketAddress);
    }

    @Override
    public String toString() {
        return this.socketAddress.getAddress().getHostAddress() + ":" + this.socketAddress.getPort();
    }
}
