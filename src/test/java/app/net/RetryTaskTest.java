/*
 * Checks that RetryTask run on a Reactor calls a retry queued on SocketSystem while the system is
 * active, and leaves a queued retry uncalled once stop has been called.
 */
package app.net;

import static org.junit.Assert.*;

import org.junit.Test;

public class RetryTaskTest {
    @Test
    public void retriesOncePendingAndWhileActive() {
        Reactor reactor = new Reactor();
        SocketSystem system = new SocketSystem(reactor, "peer");
        // A one-element array lets the lambdas bump the count.
        int[] runs = {0};
        system.retryLater(() -> ++runs[0]);
        reactor.execute(new RetryTask(system));
        reactor.runPending();
        assertEquals(1, runs[0]);
        system.retryLater(() -> ++runs[0]);
        system.stop();
        reactor.runPending();
        // The second retry was queued before stop, yet it must not run, so the count stays 1.
        assertEquals(1, runs[0]);
    }
}
