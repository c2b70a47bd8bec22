package app.util.collect;

import java.util.HashMap;

/**
 * A hash map between plain objects; its key order is unspecified.
 */
public class ObjectHashMap extends HashMap<Object, Object> implements ObjectMap {

  @Override
  public void keysInto(final Object[] dest) {
    keySet().toArray(dest);
  }
}
