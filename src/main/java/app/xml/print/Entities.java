package app.xml.print;

import app.util.collect.ObjectHashMap;
import app.util.collect.ObjectMap;

/**
 * Entity names by the character they stand for.
 */
public final class Entities {

  /**
   * The entities every XML parser knows, without apos.
   */
  public static final ObjectMap DEFAULT;

  static {
    final ObjectHashMap map = new ObjectHashMap();
    map.put('&', "amp");
    map.put('<', "lt");
    map.put('>', "gt");
    map.put('"', "quot");
    DEFAULT = map;
  }

  private Entities() {}
}
