package app.net;

import app.Log;
import app.net.sockets.collect.Cursor;
import app.net.sockets.collect.FixedList;

import java.net.InetAddress;
import java.util.Arrays;

/**
 * Finds the NAT64 prefix (RFC 7050): looks ipv4only.arpa up on its own thread, then an
 * Ipv6PrefixResolver on the reactor ends the detection from the answers.
 */
public final class Ipv6PrefixDetector extends Operation {
    /**
     * The prefix lengths at which RFC 6052 embeds an IPv4 address.
     */
    private static final int[] PREFIX_LENGTHS = {32, 40, 48, 56, 64, 96};
    private final DnsLookup lookup;
    private volatile Ipv6Prefix prefix;

    /**
     * Null answers ask the JDK's resolver.
     */
    public Ipv6PrefixDetector(final Reactor reactor, final InetAddress[] answers) {
        super(reactor, "IPv6 prefix detection");
        this.lookup = new DnsLookup("ipv4only.arpa", answers);
    }

    public Ipv6Prefix getPrefix() {
        return this.prefix;
    }

    @Override
    protected Result perform() {
        final Thread thread = new Thread(() -> {
            this.lookup.run();
            this.reactor.execute(new Ipv6PrefixResolver(this));
        }, "ipv4only.arpa");
        thread.setDaemon(true);
        thread.start();
        return PendingResult.INSTANCE;
    }

    @Override
    protected void onComplete() {
        Log.log("IPv6 prefix " + this.prefix + ": " + this.describe(), 15, "IPv6Prefix");
    }

    static DnsLookup lookup(final Ipv6PrefixDetector detector) {
        return detector.lookup;
    }

    static void setPrefix(final Ipv6PrefixDetector detector, final Ipv6Prefix prefix) {
        detector.prefix = prefix;
    }

    static void finish(final Ipv6PrefixDetector detector, final Result result) {
        detector.finish(result);
    }

    static void finishWithoutPrefix(final Ipv6PrefixDetector detector) {
        detector.finish(SuccessResult.INSTANCE);
    }

    static void finishWithWarning(final Ipv6PrefixDetector detector, final String text) {
        detector.finish(Results.warning(text));
    }

    static void finishWithLookupError(final Ipv6PrefixDetector detector, final DnsLookup lookup, final String what) {
        detector.finish(Results.error(lookup.getCode(), what + ": " + lookup.describe()));
    }

    /**
     * The prefix of the first IPv6 answer that embeds one of the IPv4 answers at a prefix length,
     * skipping bits 64 to 71; null when none does.
     */
    static Ipv6Prefix findPrefix(final FixedList ipv4, final FixedList ipv6) {
        for (Cursor v6 = ipv6.values(); v6.hasNext(); ) {
            final byte[] address = ((ResolvedAddress) v6.next()).address.getAddress();
            for (int length : PREFIX_LENGTHS) {
                final byte[] embedded = new byte[4];
                for (int i = 0, at = length / 8; i < 4; ++at) {
                    if (at != 8) {
                        embedded[i++] = address[at];
                    }
                }
                for (Cursor v4 = ipv4.values(); v4.hasNext(); ) {
                    if (Arrays.equals(embedded, ((ResolvedAddress) v4.next()).address.getAddress())) {
                        return new Ipv6Prefix(address, length);
                    }
                }
            }
        }
        return null;
    }
}
