package app.net.util;

/**
 * A key that a crypto engine is initialised with.
 */
public interface KeyMaterial {
}
