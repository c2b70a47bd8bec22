/*
 * Wraps one InetAddress from a lookup. isIpv4 tells IPv4 answers from IPv6 ones by their type, and
 * toString gives the numeric address text.
 */
package app.net;

import java.net.Inet4Address;
import java.net.InetAddress;

/**
 * An address that a DNS lookup answered with.
 */
public final class ResolvedAddress {
    final InetAddress address;

    ResolvedAddress(final InetAddress address) {
        this.address = address;
    }

    boolean isIpv4() {
        return this.address instanceof Inet4Address;
    }

    @Override
    public String toString() {
        return this.address.getHostAddress();
    }
}
