package app.net;

import app.net.sockets.collect.GrowableList;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Looks a host name up with the JDK's resolver, unless the caller handed it the answers; the results
 * hold them as one batch of ResolvedAddress.
 */
public final class DnsLookup extends StatusBase {
    final String host;
    private final InetAddress[] answers;
    final GrowableList results = new GrowableList();

    DnsLookup(final String host, final InetAddress[] answers) {
        this.host = host;
        this.answers = answers;
    }

    void run() {
        try {
            final InetAddress[] found = this.answers != null ? this.answers : InetAddress.getAllByName(this.host);
            final ResolvedAddress[] batch = new ResolvedAddress[found.length];
            for (int i = 0; i < found.length; ++i) {
                batch[i] = new ResolvedAddress(found[i]);
            }
            this.results.add(batch);
            this.code = StatusCodes.SUCCESS;
        } catch (UnknownHostException e) {
            // 40103: the name cannot be resolved.
            this.code = 40103;
            this.payload = e.getMessage();
        }
    }
}
