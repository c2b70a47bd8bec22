/*
 * Stands for a run of text, named "<pcdata>", with no attributes or children. Its encoding comes
 * from the source, or is null when there is no source.
 */
package app.xml.print;

import app.util.collect.ObjectHashMap;
import app.util.collect.ObjectList;
import app.xml.Renderable;

public final class TextNode extends AbstractNode {

  public String text;

  public TextNode(final Renderable source, final String text) {
    super("<pcdata>", new ObjectHashMap(), new ObjectList(),
          source == null ? null : source.getEncoding());
    this.text = text;
  }

  /**
   * A non-null value is what marks a node as text to the printer.
   */
  @Override
  public String getValue() {
    return text;
  }
}
