/*
 * Gathers the children of a node being parsed: text goes into one shared buffer through textFor,
 * and flush turns that buffer into a single TextNode. Both append and takeChildren flush first, so
 * buffered text lands before the next node and is never lost when children are taken.
 */
package app.xml.print;

import app.util.collect.ObjectList;
import app.xml.Encoding;
import app.xml.TextBuffer;

/**
 * Collects child nodes, merging contiguous text writes
 * into single text nodes.
 */
public final class TextBuilder {

  final XmlParser owner;
  final ObjectList children;
  final TextBuffer buffer;
  Encoding lastType;
  private Encoding pendingType;
  boolean dirty;

  public TextBuilder(final XmlParser owner) {
    this.owner = owner;
    children = new ObjectList();
    buffer = new TextBuffer();
    pendingType = null;
    lastType = null;
  }

  /**
   * Only the first type requested since the last flush is kept; later calls write into the same
   * buffer under that type.
   */
  public TextBuffer textFor(final Encoding type) {
    if (pendingType == null) {
      pendingType = type;
    }
    return buffer;
  }

  public ObjectList takeChildren() {
    flush();
    return children;
  }

  public void append(final AbstractNode n) {
    flush();
    children.add(n);
  }

  void flush() {
    if (pendingType != null) {
      children.add(new TextNode(pendingType, buffer.toString()));
      dirty = true;
    } else if (lastType != null) {
      if (dirty) {
        children.add(new TextNode(lastType, buffer.toString()));
      }
    }
    // Clearing both types here makes the next textFor call start a new text node.
    buffer.clear();
    pendingType = lastType = null;
  }
}
