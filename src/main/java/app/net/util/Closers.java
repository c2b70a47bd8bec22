/*
 * Makes tasks that close a target at most once, even when they run repeatedly or on several
 * threads, and log a failed close instead of throwing.
 */
package app.net.util;

import app.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * Tasks that close something once, however often they run.
 */
public final class Closers {
    private Closers() {
    }

    public static Runnable closerFor(final Closeable target) {
        return new Runnable() {
            private boolean closed;

            @Override
            public void run() {
                // Only the check and set of the flag are locked, so a concurrent second run
                // returns at once instead of waiting for close to finish.
                synchronized (this) {
                    if (this.closed) {
                        return;
                    }
                    this.closed = true;
                }
                try {
                    target.close();
                } catch (IOException e) {
                    Log.logWith(e, "Cannot close " + target, 10, "Closers");
                }
            }
        };
    }
}
