package app.net;

/**
 * Something that carries the cause it came from.
 */
public interface CauseHolder {
    Object getCause();
}
