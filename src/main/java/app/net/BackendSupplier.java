/*
 * Single-method interface that returns a Backend; BackendProvider implements it.
 */
package app.net;

public interface BackendSupplier {
    Backend get();
}
