package app.xml.print;

import app.util.collect.MapIterator;
import app.util.collect.ObjectComparator;
import app.util.collect.ObjectIterator;
import app.util.collect.ObjectMap;
import app.util.collect.ObjectSequence;
import app.xml.Encoding;
import app.xml.TextBuffer;

/**
 * An XML node: an element with a name, attributes and children, or text when its value is not
 * null. Names are expected to be interned.
 */
public abstract class Node {

  /**
   * Orders nodes as {@link NodeOrder} says.
   */
  public static final ObjectComparator ORDER = new NodeOrder();

  public abstract String getName();

  /**
   * The text of a text node, null for an element.
   */
  public abstract String getValue();

  public abstract Encoding getEncoding();

  public abstract ObjectMap getAttributes();

  public abstract MapIterator getAttrIterator();

  public abstract boolean hasAttribute(String key);

  public abstract String getAttribute(String key, String defVal);

  public abstract ObjectSequence getChildNodes();

  public int getChildCount() {
    return getChildNodes().size();
  }

  public ObjectIterator childIterator() {
    return getChildNodes().iterator();
  }

  /**
   * A view that renders this node as {@link #format} does.
   */
  public NodeView view(final String name) {
    return new NodeView(this, name);
  }

  /**
   * Prints the node with the default {@link XmlPrinter} options, after "name: " when a name is
   * given.
   */
  public static String format(final Node node, final String name) {
    final TextBuffer out = new TextBuffer();
    if (name != null) {
      out.write(name).write(": ");
    }
    new XmlPrinter(out).writeNode(0, node);
    return out.toString();
  }
}
