package app.util.collect;

/**
 * Iterates over the keys of a map; {@link #value()} is the value of the key last returned.
 */
public interface MapIterator extends ObjectIterator {

  Object value();
}
