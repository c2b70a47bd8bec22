package app.xml.print;

import app.util.collect.ObjectCollection;
import app.util.collect.ObjectIterator;
import app.util.collect.ObjectList;
import app.util.collect.ObjectMap;
import app.xml.TextOutput;
import app.xml.TextUtil;

/**
 * XML Escaping utils.
 */
public final class XmlEscape {

  /**
   * The system's newline sequence, as a cached string.
   */
  public static final String LINE_SEPARATOR = System.getProperty("line.separator").intern();

  /**
   * Collects the given items as nodes; items that are no nodes are resolved
   * through their {@link NodeProvider}.
   */
  public static ObjectList toNodeList(ObjectCollection in) {
    final ObjectList out = new ObjectList();
    final ObjectIterator i = in.iterator();
    while (i.hasNext()) {
      final Object n = i.next();
      // Any item that is not an AbstractNode must be a NodeProvider, or the cast throws.
      if (n instanceof AbstractNode) {
        out.add(n);
      } else {
        out.add(((NodeProvider) n).getNode());
      }
    }
    return out;
  }

  /**
   * Writes a text as an XML Attribute with proper escaping.
   *
   * @param str The text to be written.
   * @param out The data stream that data is written to.
   */
  public static TextOutput writeAttribute(final TextOutput out,
                                          final String str,
                                          final boolean asciiOnly,
                                          final ObjectMap entityMap) {
    // Fast path: the value is quoted with " if it contains none, else with '. A value holding both
    // goes to the escaped form, e.g. a"b prints as 'a"b'.
    if (str.indexOf('<') < 0 && str.indexOf('&') < 0 && str.indexOf('\n') < 0 &&
        TextUtil.isPlainText(str)) {
      if (str.indexOf('"') < 0) {
        return out.put('\"').write(str).put('\"');
      }
      if (str.indexOf('\'') < 0) {
        return out.put('\'').write(str).put('\'');
      }
    }
    // Newlines are escaped so that attribute value normalization does not turn them into spaces.
    writeEscaped(out.put('"'), str, "&<\"\n", asciiOnly, entityMap).put('"');
    return out;
  }

  /**
   * Writes a text with XML specific escape sequences.
   *
   * @param in       The text to be escaped.
   * @param out      The data stream that data is written to.
   * @param exclude  A string containing all characters that are to be escaped.
   * @param entities Entities to be checked for matches, or null for the default entities.
   */
  public static TextOutput writeEscaped(final TextOutput out,
                                        final String in,
                                        final String exclude,
                                        final boolean asciiOnly,
                                        ObjectMap entities) {
    if (entities == null) {
      entities = Entities.DEFAULT;
    }
    for (int i = 0; i < in.length(); i++) {
      int c = in.codePointAt(i);
      // written is true once the character has been written literally; false sends it to the
      // entity branch below. 127 takes the non-ASCII path.
      boolean written = c < 127;
      if (written) {
        // '&', every character in exclude, and controls below 32 other than CR, LF and TAB are
        // always written as references.
        if (c == '&' || exclude.indexOf(c) >= 0 || c < 32 &&
                                                          c != '\r' &&
                                                          c != '\n' &&
                                                          c != '\t') {
          written = false;
        } else {
          out.put((char) c);
        }
      } else {
        if (c > 0xFFFF) {
          // A supplementary code point takes two chars; this skips the low surrogate.
          i++;
        }
        // Printable non-ASCII characters stay as they are unless asciiOnly is set.
        if (asciiOnly || !TextUtil.isPrintable(c)) {
          written = false;
        } else {
          out.putCodePoint(c);
          written = true;
        }
      }
      if (!written) {
        out.put('&');
        String repl = null;
        // No named entity for \x27 and characters outside the BMP.
        if (c != '\'' && c <= 0xFFFF) {
          repl = (String) entities.get((char) c);
        }
        if (repl != null) {
          out.write(repl);
        } else {
          out.put('#');
          // Example: 233 without an entity becomes "&#233;", and U+1F600 becomes "&#x1f600;".
          if (c < 1000) {
            out.writeNumber(c);
          } else out.put('x').write(Integer.toHexString(c));
        }
        out.put(';');
      }
    }
    return out;
  }
}
