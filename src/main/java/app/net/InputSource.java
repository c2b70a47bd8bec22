package app.net;

/**
 * What a channel reads from; the library's caller supplies it.
 */
public interface InputSource {
}
