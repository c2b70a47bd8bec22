package app.net;

/**
 * Implementations report a timestamp as a long.
 */
public interface Timed {
    long timestamp();
}
