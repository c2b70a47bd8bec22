package app.util.collect;

/**
 * A list of plain objects created with room for a known number of them.
 */
public final class ObjectArrayList extends ObjectList {

  /**
   * @param capacity The number of elements to make room for.
   */
  public ObjectArrayList(final int capacity) {
    ensureCapacity(capacity);
  }
}
