/*
 * Handler whose process step does nothing; it passes null to its base constructor.
 */
package app.net;

public final class NoOpHandler extends AbstractHandler {
    @Override
    protected final void process() {
    }

    public NoOpHandler() {
        super(null);
    }
}
