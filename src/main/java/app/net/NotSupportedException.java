package app.net;

/**
 * Thrown by an operation that the object does not offer.
 */
public final class NotSupportedException extends RuntimeException {
    public NotSupportedException() {
    }
}
