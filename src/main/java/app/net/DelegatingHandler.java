package app.net;

/**
 * A reactor that hands every task it is given to its delegate.
 */
public class DelegatingHandler extends Reactor {
    final Reactor delegate;

    public DelegatingHandler(final Reactor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(final Runnable task) {
        this.delegate.execute(task);
    }
}
