/*
 * A node backed by the objects given to its constructor. getAttributes and getChildNodes return
 * that map and list themselves, so changes to them show through the node. Attribute lookups cast
 * the values to String, and getValue always returns null.
 */
package app.xml.print;

import app.util.collect.KeyArrayIterator;
import app.util.collect.MapIterator;
import app.util.collect.ObjectList;
import app.util.collect.ObjectMap;
import app.util.collect.ObjectSequence;
import app.xml.Encoding;

/**
 * A node that holds its name, attributes (String keys and values), children and encoding.
 */
public class AbstractNode extends Node {

  private final String name;
  private final ObjectMap attributes;
  private final ObjectList children;
  private final Encoding encoding;

  public AbstractNode(final String name, final ObjectMap attributes, final ObjectList children,
                      final Encoding encoding) {
    this.name = name;
    this.attributes = attributes;
    this.children = children;
    this.encoding = encoding;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getValue() {
    return null;
  }

  @Override
  public Encoding getEncoding() {
    return encoding;
  }

  @Override
  public ObjectMap getAttributes() {
    return attributes;
  }

  /**
   * Iterates in the map's own order.
   */
  @Override
  public MapIterator getAttrIterator() {
    // Copies the keys into an array sized to the map, so the iterator walks only the keys present
    // now, while value() still reads the live map.
    final Object[] keys = new Object[attributes.size()];
    attributes.keysInto(keys);
    return new KeyArrayIterator(keys, attributes);
  }

  @Override
  public boolean hasAttribute(final String key) {
    // A key mapped to null counts as absent here, and getAttribute returns defVal for it.
    return attributes.get(key) != null;
  }

  @Override
  public String getAttribute(final String key, final String defVal) {
    final String value = (String) attributes.get(key);
    return value == null ? defVal : value;
  }

  @Override
  public ObjectSequence getChildNodes() {
    return children;
  }
}
