/*
 * Runs after the owner detector's DNS lookup of ipv4only.arpa and decides the detector's IPv6
 * prefix. If the owner is already in error, it does nothing. Otherwise each outcome first sets a
 * prefix, using NONE except on success, and then finishes the owner. A failed lookup finishes with
 * the lookup error. No answers, or answers without IPv6, finish without a prefix. IPv6 answers
 * without IPv4 finish with a warning. When both families are present, findPrefix decides between
 * success and a warning.
 */
package app.net;

import app.Log;
import app.net.sockets.collect.Cursor;
import app.net.sockets.collect.FixedList;
import app.net.sockets.collect.GrowableList;
import app.net.util.ArrayFormat;

public final class Ipv6PrefixResolver implements Runnable {
    final Ipv6PrefixDetector owner;

    @Override
    public final void run() {
        // An owner that is already in error is left alone: no prefix is set and nothing is
        // finished.
        if (!this.owner.isError()) {
            if (Ipv6PrefixDetector.lookup(this.owner).isSuccess()) {
                DnsLookup query = Ipv6PrefixDetector.lookup(this.owner);
                GrowableList collected = new GrowableList();
                // Each value in the results is an array of addresses. Every batch is flattened
                // into one list, in cursor order.
                Cursor cursor = query.results.values();

                int index;
                while (cursor.hasNext()) {
                    ResolvedAddress[] batch = (ResolvedAddress[]) cursor.next();

                    for (index = 0; index < batch.length; ++index) {
                        collected.add(batch[index]);
                    }
                }

                // Sized from the list's store count so that copyInto fills the array exactly.
                ResolvedAddress[] addresses = new ResolvedAddress[collected.store.size];
                collected.copyInto(addresses);
                // An empty answer is treated as a plain no-NAT64 outcome and is not reported as a
                // warning.
                if (addresses.length == 0) {
                    Log.log("ipv4only.arpa name cannot be resolved. So, this machine is not behind NAT64/DNS64.", 15, "IPv6Prefix");
                    Ipv6PrefixDetector.setPrefix(this.owner, Ipv6Prefix.NONE);
                    Ipv6PrefixDetector.finishWithoutPrefix(this.owner);
                    return;
                }

                // Both lists are sized for the worst case, in which every address belongs to the
                // same family.
                FixedList ipv4 = new FixedList(addresses.length);
                FixedList ipv6 = new FixedList(addresses.length);

                for (index = 0; index < addresses.length; ++index) {
                    ResolvedAddress address = addresses[index];
                    if (address.isIpv4()) {
                        ipv4.add(address);
                    } else {
                        ipv6.add(address);
                    }
                }

                // The IPv6 check comes first. So an answer with only IPv4 addresses finishes
                // quietly, while an answer with only IPv6 addresses reaches the next check and
                // finishes with a warning.
                if (ipv6.isEmpty()) {
                    Log.log("No ipv6 addresses in ipv4only.arpa:" + ArrayFormat.format(addresses), 15, "IPv6Prefix");
                    Ipv6PrefixDetector.setPrefix(this.owner, Ipv6Prefix.NONE);
                    Ipv6PrefixDetector.finishWithoutPrefix(this.owner);
                    return;
                }

                if (ipv4.isEmpty()) {
                    Log.log("No ipv4 addresses in ipv4only.arpa:" + ArrayFormat.format(addresses), 15, "IPv6Prefix");
                    Ipv6PrefixDetector.setPrefix(this.owner, Ipv6Prefix.NONE);
                    Ipv6PrefixDetector.finishWithWarning(this.owner, "No ipv4 addresses in ipv4only.arpa");
                    return;
                }

                // findPrefix gets both family lists. A null result means no prefix fits them and
                // leads to NONE with a warning.
                Ipv6Prefix prefix = Ipv6PrefixDetector.findPrefix(ipv4, ipv6);
                if (prefix != null) {
                    Ipv6PrefixDetector.setPrefix(this.owner, prefix);
                    Ipv6PrefixDetector.finish(this.owner, SuccessResult.INSTANCE);
                } else {
                    Log.log("ipv4only.arpa name is resolved but no known prefix can be found!", 5, "IPv6Prefix");
                    Ipv6PrefixDetector.setPrefix(this.owner, Ipv6Prefix.NONE);
                    Ipv6PrefixDetector.finishWithWarning(this.owner, "IPv6 Network Prefix");
                }
            } else {
                Log.log("DNS failed for ipv4only.arpa", 15, "IPv6Prefix");
                Ipv6PrefixDetector.setPrefix(this.owner, Ipv6Prefix.NONE);
                Ipv6PrefixDetector.finishWithLookupError(this.owner, Ipv6PrefixDetector.lookup(this.owner), "ipv4onlyarpa");
            }
        }
    }

    Ipv6PrefixResolver(Ipv6PrefixDetector owner) {
        this.owner = owner;
    }
}
