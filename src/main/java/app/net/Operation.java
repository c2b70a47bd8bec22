package app.net;

/**
 * A task run on its reactor: perform gives its result, or PendingResult when finish gives it later;
 * onComplete follows the result on the reactor.
 */
public abstract class Operation extends StatusBase {
    final Reactor reactor;
    final String name;
    private Object attachment;
    private Result result;

    protected Operation(final Reactor reactor, final String name) {
        this.reactor = reactor;
        this.name = name;
    }

    /**
     * Names what the task works for.
     */
    final void attach(final Object attachment) {
        this.attachment = attachment;
    }

    public final void start() {
        this.reactor.execute(() -> {
            final Result result = this.perform();
            if (result != PendingResult.INSTANCE) {
                this.finish(result);
            }
        });
    }

    final void finish(final Result result) {
        this.result = result;
        this.code = result.resultCode();
        this.payload = result.payload();
        this.onComplete();
    }

    /**
     * The result the task finished with, or null while it runs.
     */
    final Result getReason() {
        return this.result;
    }

    protected abstract Result perform();

    protected abstract void onComplete();

    @Override
    public String toString() {
        return this.name + (this.attachment == null ? "" : " for " + this.attachment) + ": " + this.describe();
    }
}
