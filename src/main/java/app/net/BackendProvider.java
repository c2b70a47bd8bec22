/*
 * Hands the same DefaultBackend, created along with the provider, to every get() caller.
 */
package app.net;

public final class BackendProvider implements BackendSupplier {
    final Backend instance = new DefaultBackend();

    public BackendProvider() {
    }

    @Override
    public final Backend get() {
        return this.instance;
    }
}
