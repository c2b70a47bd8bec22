package app.util.collect;

/**
 * Iterates over the given keys in their array order, with their values in the given map.
 */
public final class KeyArrayIterator implements MapIterator {

  private final Object[] keys;
  private final ObjectMap map;
  private int next;

  public KeyArrayIterator(final Object[] keys, final ObjectMap map) {
    this.keys = keys;
    this.map = map;
  }

  @Override
  public boolean hasNext() {
    return next < keys.length;
  }

  @Override
  public Object next() {
    return keys[next++];
  }

  @Override
  public Object value() {
    return map.get(keys[next - 1]);
  }
}
