/*
 * A reactor whose daemon thread, started by the constructor, drains the queue and then waits on
 * this object's monitor until execute queues more. A task that throws is logged, and the loop
 * carries on with whatever is still queued.
 */
package app.net;

import app.Log;

/**
 * A reactor with its own thread, which runs the tasks as they are queued.
 */
public final class IoContext extends Reactor implements Runnable {
    public IoContext(final String name) {
        final Thread thread = new Thread(this, name);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void execute(final Runnable task) {
        super.execute(task);
        // The thread checks the queue and waits while holding this same lock, so a notify sent
        // after queuing cannot fall between its check and its wait.
        synchronized (this) {
            this.notifyAll();
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                this.runPending();
            } catch (RuntimeException | AssertionError e) {
                Log.logWith(e, "Task failed", 5, "IoContext");
            }
            synchronized (this) {
                while (this.queue.isEmpty()) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread.
                        return;
                    }
                }
            }
        }
    }
}
