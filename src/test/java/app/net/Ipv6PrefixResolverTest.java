/*
 * Runs Ipv6PrefixDetector on fixed address answers and checks the status code and the prefix it
 * ends with. Each case waits through ListenerTaskTest.await until the code leaves PENDING. An IPv4
 * answer paired with an IPv6 answer that carries the same four IPv4 bytes gives code 40001 and a
 * /96 or /64 prefix. Missing or mismatched answers end with Ipv6Prefix.NONE.
 */
package app.net;

import static org.junit.Assert.*;

import java.net.InetAddress;
import org.junit.Test;

public class Ipv6PrefixResolverTest {
    /**
     * Null answers ask the JDK's resolver, which fails here (no outside DNS).
     */
    private static Ipv6PrefixDetector detect(int code, String... answers) throws Exception {
        InetAddress[] given = null;
        if (answers != null) {
            given = new InetAddress[answers.length];
            for (int i = 0; i < answers.length; ++i) {
                // The answers are address literals, so getByName parses them without any lookup.
                given[i] = InetAddress.getByName(answers[i]);
            }
        }
        Ipv6PrefixDetector detector = new Ipv6PrefixDetector(ListenerTaskTest.CONTEXT, given);
        detector.start();
        ListenerTaskTest.await(() -> detector.getCode() != StatusCodes.PENDING);
        assertEquals(code, detector.getCode());
        return detector;
    }

    @Test
    public void findsTheKnownPrefix() throws Exception {
        assertEquals("64:ff9b:0:0:0:0:0:0/96", detect(40001, "192.0.0.170", "64:ff9b::c000:aa").getPrefix().toString());
        // At /64 the address skips bits 64 to 71.
        assertEquals("2001:db8:1:2:0:0:0:0/64", detect(40001, "192.0.0.171", "2001:db8:1:2:c0:0:ab00:0").getPrefix().toString());
    }

    @Test
    public void everyOtherAnswerEndsWithoutPrefix() throws Exception {
        // With null answers the detector must resolve by itself, and that fails here with 40103.
        assertSame(Ipv6Prefix.NONE, detect(40103, (String[]) null).getPrefix());
        // No answers at all still count as success, but no prefix is found.
        assertSame(Ipv6Prefix.NONE, detect(40001).getPrefix());
        assertSame(Ipv6Prefix.NONE, detect(40001, "192.0.0.170").getPrefix());
        // An IPv6 answer without a matching IPv4 answer gives 40002, a warning code.
        assertSame(Ipv6Prefix.NONE, detect(40002, "64:ff9b::c000:aa").getPrefix());
        // The IPv6 answer ends in ab while the IPv4 answer ends in aa, so they do not match.
        assertSame(Ipv6Prefix.NONE, detect(40002, "192.0.0.170", "64:ff9b::c000:ab").getPrefix());
    }
}
