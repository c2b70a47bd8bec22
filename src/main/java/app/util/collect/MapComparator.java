package app.util.collect;

import java.util.Arrays;

/**
 * Compares two {@link ObjectMap}s entry by entry in key order, keys before values; a map that is a
 * prefix of the other comes first.
 */
public final class MapComparator implements ObjectComparator {

  private final ObjectComparator keyComparator;
  private final ObjectComparator valueComparator;

  public MapComparator(final ObjectComparator keyComparator, final ObjectComparator valueComparator) {
    this.keyComparator = keyComparator;
    this.valueComparator = valueComparator;
  }

  @Override
  public int compare(final Object o1, final Object o2) {
    final ObjectMap m1 = (ObjectMap) o1;
    final ObjectMap m2 = (ObjectMap) o2;
    final Object[] k1 = sortedKeys(m1);
    final Object[] k2 = sortedKeys(m2);
    for (int i = 0; i < k1.length && i < k2.length; i++) {
      int cmp = keyComparator.compare(k1[i], k2[i]);
      if (cmp == 0) {
        cmp = valueComparator.compare(m1.get(k1[i]), m2.get(k2[i]));
      }
      if (cmp != 0) {
        return cmp;
      }
    }
    return k1.length - k2.length;
  }

  private Object[] sortedKeys(final ObjectMap map) {
    final Object[] keys = new Object[map.size()];
    map.keysInto(keys);
    Arrays.sort(keys, keyComparator);
    return keys;
  }
}
