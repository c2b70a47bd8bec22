package app.util.collect;

/**
 * A map between plain objects.
 */
public interface ObjectMap {

  int size();

  Object get(Object key);

  /**
   * Copies the keys, in the map's own order, into the start of dest.
   */
  void keysInto(Object[] dest);
}
