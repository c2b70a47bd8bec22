package app.xml.print;

import app.Log;
import app.util.collect.Comparators;
import app.util.collect.KeyArrayIterator;
import app.util.collect.MapIterator;
import app.util.collect.ObjectIterator;
import app.util.collect.ObjectMap;
import app.util.collect.ObjectSet;
import app.xml.Sorting;
import app.xml.TextBuffer;
import app.xml.TextOutput;
import app.xml.TextUtil;

/**
 * Convenience class for (Pretty-)Printing XML-Nodes.
 */
public final class XmlPrinter {

  /**
   * Entity replacements used when escaping.
   */
  public final ObjectMap entityMap = Entities.DEFAULT;
  /**
   * Pretty printing flag (default: true).
   */
  public boolean pretty;
  /**
   * XHTML mode flag.
   */
  public boolean xhtmlMode;
  /**
   * Line break sequence (default: "\n").
   */
  public String lineBreak;
  /**
   * Flag for collapsing sequences of more than three same nodes/tag names (default: false).
   */
  public boolean collapseRepeats;
  /**
   * Flag for using shortened generic end tags (</>) (default: false).
   */
  public boolean minimalEnd;
  /**
   * Flag for writing suitable attribute values without quoting or escaping (default: false).
   */
  public boolean rawValues;
  /**
   * Flag for sorting the attributes of the Nodes before printing (default: true).
   */
  public boolean sortAttrs;
  /**
   * Flag for never self-closing empty tags outside XHTML mode (default: false).
   */
  public boolean noSelfCloseVoid;
  /**
   * Flag for indenting nested lines (default: true).
   */
  public boolean indentEnd;
  /**
   * Flag for escaping all non-ascii characters (default: false).
   */
  public boolean asciiOnly;
  /**
   * Underlying data stream that nodes are written to.
   */
  public final TextOutput out;
  /**
   * Set of open nodes for detecting recursive parent-child relationships in a tree.
   */
  private final ObjectSet openStack = new ObjectSet();
  /**
   * Count of characters written since the last '\n' of text output; tags and attributes add their
   * own lengths.
   */
  private int column = 0;

  /**
   * Creates a new XmlPrinter.
   *
   * @param out   Data stream to be written to.
   * @param flags Printing flags.
   */
  public XmlPrinter(final TextOutput out, final int flags) {
    this.out = out;
    // Flags 0 give pretty, sortAttrs and indentEnd on and every other option off; bits 0x2, 0x80
    // and 0x100 turn their option off, the rest turn theirs on. Example: 0x41 sets minimalEnd and
    // rawValues.
    minimalEnd = (flags & 0x1) != 0;
    asciiOnly = (flags & 0x4) != 0;
    pretty = (flags & 0x2) == 0;
    lineBreak = (flags & 0x8) != 0 ? XmlEscape.LINE_SEPARATOR : "\n";
    collapseRepeats = (flags & 0x10) != 0;
    noSelfCloseVoid = (flags & 0x20) != 0;
    rawValues = (flags & 0x40) != 0;
    sortAttrs = (flags & 0x80) == 0;
    indentEnd = (flags & 0x100) == 0;
  }

  /**
   * Creates a new XmlPrinter with the default options.
   *
   * @param out Data stream to be written to.
   */
  public XmlPrinter(final TextOutput out) {
    this(out, 0);
  }

  /**
   * The identity check against "\n" works because LINE_SEPARATOR is interned. With any other
   * lineBreak, each '\n' is replaced by it. Afterwards column holds the length after the last
   * '\n'; for "ab\ncd" that is 5 - 3 = 2.
   */
  private void writeText(final String str, final boolean escape) {
    int off = str.lastIndexOf('\n');
    //noinspection StringEquality
    if (lineBreak != "\n" && off >= 0) {
      // first marks the first piece, so lineBreak goes only between pieces.
      boolean first = true;
      for (final String line : TextUtil.split(str, '\n', true)) {
        if (!first) {
          out.write(lineBreak);
        }
        if (escape) {
          XmlEscape.writeEscaped(out, line, "&<>\r", asciiOnly, entityMap);
        } else {
          out.write(line);
        }
        first = false;
      }
    } else {
      if (escape) {
        XmlEscape.writeEscaped(out, str, "&<>\r", asciiOnly, entityMap);
      } else {
        out.write(str);
      }
    }
    if (off >= 0) {
      column = str.length() - (off + 1);
    } else {
      column += str.length();
    }
  }

  /**
   * A node with a non-null value is written as escaped text with no tags; any other node becomes
   * an element.
   */
  public final void writeNode(final int indentW, final Node n) {
    boolean isText = false;
    String str = n.getValue();
    if (str != null) {
      writeText(str, true);
      isText = true;
    }
    if (!isText) {
      // Write self-closing tag + attrs
      str = n.getName();
      boolean hasChildren = false;
      // Names are compared by identity, so they must be interned; a copy of "!--" would print as
      // an element.
      if (str == "!--") { // A comment...
        out.write("<!--");
        column += 4;
        // Comment text is written unescaped; without a "text" attribute a single space is written.
        writeText(n.getAttribute("text", " "), false);
        out.write("-->");
        column += 3;
      } else {
        column += str.length() + 1;
        out.put('<').write(str);
        hasChildren = true;
        // Now the attributes...
        final MapIterator ai;
        // Sorting the key copy makes the attribute order independent of the map's iteration order.
        if (sortAttrs) {
          final ObjectMap attrs = n.getAttributes();
          final String[] keys = new String[attrs.size()];
          attrs.keysInto(keys);
          Sorting.sort(Comparators.STRING, keys);
          ai = new KeyArrayIterator(keys, attrs);
        } else {
          ai = n.getAttrIterator();
        }
        boolean rawVal = false;
        // -1 means no attribute yet: the first one starts at indentW, and each later one adds 1
        // for its leading space.
        int lnWidth = -1;
        while (ai.hasNext()) {
          final String key = (String) ai.next();
          final String value = (String) ai.value();
          if (lnWidth != -1) {
            lnWidth++;
          } else {
            lnWidth = indentW;
          }
          final TextBuffer attB = new TextBuffer();
          attB.write(key).put('=');

          if (rawValues && XmlParser.isRawValue(value)) {
            attB.write(value);
            rawVal = true;
          } else {
            XmlEscape.writeAttribute(attB, value, asciiOnly, entityMap);
            rawVal = false;
          }

          if (pretty) {
            lnWidth += attB.length;
            // Example with indentW 10: once the width passes 80, a new line indented by 14 is
            // started. Column is set one short because the update below adds 1 for a space that is
            // not written here.
            if (lnWidth > 80 && lnWidth > indentW + 4) {
              out.write(lineBreak).fill(' ', indentW + 4);
              column = indentW + 4 - 1;
              lnWidth = attB.length + indentW + 4;
            } else {
              out.put(' ');
            }
          } else {
            out.put(' ');
          }
          out.append(attB);
          column += attB.length + 1;
        }
        // Now control blocks for self-closing tags...
        if (n.getChildCount() == 0 && (xhtmlMode
            ? str == "img" || str == "br" || str == "hr" || str == "input" ||
              str == "param" || str == "area" || str == "link" || str == "col" ||
              str == "base" || str == "meta"
            : !noSelfCloseVoid)) {
          // rawVal reflects only the last attribute; after an unquoted value a space keeps "/"
          // from reading as part of it.
          if (rawVal) {
            column++;
            out.put(' ');
          }
          out.write("/>");
          column += 2;
          hasChildren = false;
        } else {
          // The add fails when this node is already open on the current path. Its children are
          // then skipped.
          if (!openStack.add(n)) {
            Log.log("Recursive XML detected!", 5, "XMLfmt");
            out.write("/CYCLE/>");
            column += 8;
            hasChildren = false;
          } else {
            out.put('>');
            column++;
          }
        }
      }
      if (hasChildren) {
        // Runs of same-named children: the first 3 are printed and the rest are only counted.
        // Example: a run of 6 prints 3, then "...3 more nodes with name 'a'...".
        String last = null;
        int colIdx = 0;
        boolean afterText = false;
        for (final ObjectIterator ni = n.childIterator(); ni.hasNext(); ) {
          Node c = (Node) ni.next();
          if (collapseRepeats) {
            if (c.getName().equals(last)) {
              colIdx++;
              if (colIdx > 3) {
                continue; // Collapse sequences of more than 3
              }
            } else {
              if (colIdx > 3) {
                colIdx -= 3;
                writeRepeatNote(indentW + 2, last, colIdx);
              }
              last = c.getName();
              colIdx = 1;
            }
          }
          // No line break is written before or after a text child, so its content gains no
          // whitespace.
          isText = c.getValue() != null;
          if (!afterText) {
            if (pretty && !isText) {
              out.write(lineBreak);
              if (indentEnd) {
                out.fill(' ', indentW + 2);
              }
            }
          }
          writeNode(indentW + 2, c);
          afterText = isText;
        }
        if (collapseRepeats && colIdx > 3) {
          colIdx -= 3; // Subtract threshold
          writeRepeatNote(indentW + 2, last, colIdx);
        }
        if (pretty) {
          if (!afterText) {
            out.write(lineBreak);
            if (indentEnd) {
              out.fill(' ', indentW);
            }
          }
        }
        // Removed before the end tag, so the same node may appear again among later siblings.
        openStack.remove(n);
        if (minimalEnd) {
          out.write("</>");
          column += 3;
        } else {
          out.write("</").write(n.getName()).write(">");
          column += n.getName().length() + 3;
        }
      }
    }
  }

  /**
   * Written even when pretty is off; column is not updated.
   */
  private void writeRepeatNote(int indentW, String last, int colIdx) {
    out.write(lineBreak).fill(' ', indentW).write("...");
    out.writeNumber(colIdx).write(" more nodes with name '");
    out.write(last).write("'...");
  }
}
