package app.net;

import app.Assertions;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs queued tasks one after another on the thread that drains it; factories are registered on
 * it under keys.
 */
public class Reactor {
    final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private final Map<Object, Object> factories = new HashMap<>();
    private volatile Thread thread;

    /**
     * Queues the task; any thread may call this.
     */
    public void execute(final Runnable task) {
        this.queue.add(task);
    }

    /**
     * Runs the queued tasks, including those they queue, on the calling thread, which becomes the
     * reactor's thread.
     */
    public final void runPending() {
        this.thread = Thread.currentThread();
        Runnable task;
        while ((task = this.queue.poll()) != null) {
            task.run();
        }
    }

    public final void checkThread() {
        Assertions.check(this.thread == null || this.thread == Thread.currentThread(), "Not on the reactor thread");
    }

    public final Object getFactory(final Object key) {
        synchronized (this.factories) {
            return this.factories.get(key);
        }
    }

    public final void registerFactory(final Object key, final Object factory) {
        synchronized (this.factories) {
            this.factories.put(key, factory);
        }
    }
}
