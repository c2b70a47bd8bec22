package app.net;

import app.Assertions;

/**
 * The accept state of a server: the task that takes the next connection, the flags (bit 0: accepting)
 * and how many accept signals it had.
 */
public abstract class ServerBase {
    volatile Runnable pendingTask;
    volatile int flags;
    int signals;

    static void expectTask(final Runnable actual, final Runnable expected, final String what) {
        Assertions.check(actual == expected, "Not the pending task when " + what + ": " + actual);
    }

    final void setFlags(final int flags) {
        this.flags = flags;
    }

    final void signal(final int count) {
        this.signals += count;
    }
}
