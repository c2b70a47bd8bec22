package app.net;

/**
 * A task bound to a reactor (or none); running it runs its process step.
 */
public abstract class AbstractHandler implements Runnable {
    protected final Reactor reactor;

    protected AbstractHandler(final Reactor reactor) {
        this.reactor = reactor;
    }

    @Override
    public final void run() {
        this.process();
    }

    protected abstract void process();
}
