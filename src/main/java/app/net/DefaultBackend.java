package app.net;

/**
 * The backend used when no other is chosen.
 */
public final class DefaultBackend implements Backend {
}
