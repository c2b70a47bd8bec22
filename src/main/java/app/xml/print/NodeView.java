/*
 * Renders a node together with a name through Node.format, and takes its encoding from the node;
 * toString returns the same rendered text.
 */
package app.xml.print;

import app.xml.Encoding;
import app.xml.Renderable;

/**
 * A renderable view on a Node.
 */
public final class NodeView implements Renderable {

  private final String name;
  final Node node;

  NodeView(final Node node, final String name) {
    this.node = node;
    this.name = name;
  }

  @Override
  public String render() {
    return Node.format(node, name);
  }

  @Override
  public String toString() {
    return render();
  }

  @Override
  public Encoding getEncoding() {
    return node.getEncoding();
  }
}
