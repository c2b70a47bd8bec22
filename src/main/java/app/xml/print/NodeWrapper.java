/*
 * Presents an AbstractNode through the Node API, passing names, values, attributes and encoding
 * straight to the wrapped node. Children are different: the first getChildNodes call wraps every
 * child and caches the list, so later calls return that same list without rebuilding it.
 */
package app.xml.print;

import app.util.collect.MapIterator;
import app.util.collect.ObjectArrayList;
import app.util.collect.ObjectIterator;
import app.util.collect.ObjectMap;
import app.util.collect.ObjectSequence;
import app.xml.Encoding;

public final class NodeWrapper extends Node {

  private Node wrapped;
  private ObjectArrayList cachedChildren;

  @Override
  public String getName() {
    return wrapped.getName();
  }

  @Override
  public ObjectSequence getChildNodes() {
    // The cache is filled once; each child goes through wrap, so wrapping reaches into the whole
    // subtree as it is visited.
    if (cachedChildren == null) {
      final ObjectSequence src = wrapped.getChildNodes();
      final ObjectArrayList dest = new ObjectArrayList(src.size());
      for (final ObjectIterator i = src.iterator(); i.hasNext(); ) {
        dest.add(wrap((Node) i.next()));
      }
      cachedChildren = dest;
    }
    return cachedChildren;
  }

  private NodeWrapper(final Node wrapped) {
    this.wrapped = wrapped;
  }

  public static Node wrap(final Node wrapee) {
    // Only AbstractNode instances get a wrapper; any other node, and null, is returned as is.
    return wrapee instanceof AbstractNode ? new NodeWrapper(wrapee) : wrapee;
  }

  @Override
  public boolean hasAttribute(final String key) {
    return wrapped.hasAttribute(key);
  }

  @Override
  public ObjectMap getAttributes() {
    return wrapped.getAttributes();
  }

  @Override
  public MapIterator getAttrIterator() {
    return wrapped.getAttrIterator();
  }

  @Override
  public String getValue() {
    return wrapped.getValue();
  }

  @Override
  public Encoding getEncoding() {
    return wrapped.getEncoding();
  }

  @Override
  public String getAttribute(final String key, final String defVal) {
    return wrapped.getAttribute(key, defVal);
  }
}
