package app.xml.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.util.collect.ObjectHashMap;
import app.util.collect.ObjectList;
import app.xml.Encoding;
import app.xml.TextBuffer;
import org.junit.Test;

public class XmlPrintTest {

  /** An element; attrs holds keys and values in turn. */
  static AbstractNode el(final String name, final String[] attrs, final Object... children) {
    final ObjectHashMap map = new ObjectHashMap();
    for (int i = 0; i < attrs.length; i += 2) {
      map.put(attrs[i], attrs[i + 1]);
    }
    final ObjectList list = new ObjectList();
    for (final Object c : children) {
      list.add(c);
    }
    return new AbstractNode(name, map, list, null);
  }

  static final String[] NONE = {};

  static String print(final XmlPrinter p, final Node n) {
    p.writeNode(0, n);
    return p.out.toString();
  }

  @Test
  public void formatsTree() {
    final Node tree = el("a", new String[] {"z", "1", "b", "x<y"},
        el("t", NONE, new TextNode(null, "1 & 2")), el("!--", new String[] {"text", " c "}),
        el("!--", NONE), el("e", NONE, el("f", NONE)));
    final String xml = "<a b=\"x&lt;y\" z=\"1\">\n  <t>1 &amp; 2</t>\n  <!-- c -->\n  <!-- -->\n"
                       + "  <e>\n    <f/>\n  </e>\n</a>";
    assertEquals(xml, Node.format(tree, null));
    assertEquals("v: " + xml, tree.view("v").render());
  }

  @Test
  public void printerFlags() {
    final Node tree = el("a", new String[] {"k", "caf\u00e9"}, new TextNode(null, "\u00e9\nx"),
        el("e", NONE), el("e", NONE), el("e", NONE), el("e", NONE), el("e", NONE), el("g", NONE));
    // minimalEnd, not pretty, asciiOnly, noSelfCloseVoid.
    assertEquals("<a k=\"caf&#233;\">&#233;\nx<e></><e></><e></>\n  ...2 more nodes with name 'e'..."
                 + "<g></></>", print(new XmlPrinter(new TextBuffer(), 0x37), tree));
    // No indent; non-ASCII kept; other line break in text.
    final XmlPrinter p = new XmlPrinter(new TextBuffer(), 0x100);
    p.lineBreak = "\r\n";
    assertEquals("<a k=\"caf\u00e9\">\u00e9\r\nx<e/>\r\n<e/>\r\n<e/>\r\n<e/>\r\n<e/>\r\n<g/>\r\n</a>",
                 print(p, tree));
    // Raw values keep "/" apart; XHTML self-closes only void elements.
    final XmlPrinter x = new XmlPrinter(new TextBuffer(), 0x42);
    x.xhtmlMode = true;
    assertEquals("<p n=1 v=\"a b\"><br m=x/y /><div></div></p>", print(x,
        el("p", new String[] {"n", "1", "v", "a b"}, el("br", new String[] {"m", "x/y"}),
           el("div", NONE))));
  }

  @Test
  public void wrapsLongAttributeLines() {
    final String v = "012345678901234567890123456789";
    assertEquals("<x a=\"" + v + "\" b=\"" + v + "\"\n    c=\"" + v + "\"/>",
                 Node.format(el("x", new String[] {"a", v, "b", v, "c", v}), null));
  }

  @Test
  public void cycleIsCut() {
    final AbstractNode a = el("a", NONE);
    ((ObjectList) a.getChildNodes()).add(a);
    assertEquals("<a>\n  <a/CYCLE/>\n</a>", Node.format(a, null));
  }

  @Test
  public void escapes() {
    final String s = "a&<>\u00e9\u0001\r\ud83d\ude00";
    assertEquals("a&amp;&lt;&gt;\u00e9&#1;&#13;\ud83d\ude00",
                 XmlEscape.writeEscaped(new TextBuffer(), s, "&<>\r", false, null).toString());
    assertEquals("a&amp;&lt;&gt;&#233;&#1;&#13;&#x1f600;",
                 XmlEscape.writeEscaped(new TextBuffer(), s, "&<>\r", true, null).toString());
    final String[][] attrs = {{"ab", "\"ab\""}, {"a\"b", "'a\"b'"}, {"a'b", "\"a'b\""},
        {"a\"'b", "\"a&quot;'b\""}, {"x\ny<", "\"x&#10;y&lt;\""}, {"\u00e9", "\"\u00e9\""}};
    for (final String[] a : attrs) {
      assertEquals(a[1], XmlEscape.writeAttribute(new TextBuffer(), a[0], false, Entities.DEFAULT)
          .toString());
    }
  }

  @Test
  public void toNodeListResolvesProviders() {
    final Node n = el("n", NONE);
    final Node m = el("m", NONE);
    final ObjectList in = new ObjectList();
    in.add(n);
    in.add((NodeProvider) () -> m);
    assertEquals(java.util.List.of(n, m), XmlEscape.toNodeList(in));
    in.add("text");
    assertThrows(ClassCastException.class, () -> XmlEscape.toNodeList(in));
  }

  @Test
  public void ordersNodes() {
    // Name "<pcdata>" sorts before "a"; attribute count comes before child count.
    final Node[] asc = {null, new TextNode(null, null), new TextNode(null, "a"), el("a", NONE),
        el("a", NONE, new TextNode(null, "x")), el("a", NONE, el("b", NONE), el("b", NONE)),
        el("a", NONE, el("b", NONE), el("c", NONE)), el("a", new String[] {"k", "1"}),
        el("a", new String[] {"k", "2"}), el("b", NONE)};
    for (int i = 0; i < asc.length; i++) {
      for (int j = 0; j < asc.length; j++) {
        assertEquals(i + "," + j, Integer.signum(i - j),
                     Integer.signum(Node.ORDER.compare(asc[i], asc[j])));
      }
    }
    assertEquals(0, Node.ORDER.compare(el("a", NONE, el("b", NONE)), el("a", NONE, el("b", NONE))));
    assertEquals("XmlNode names not properly interned!", assertThrows(AssertionError.class,
        () -> Node.ORDER.compare(el("a", NONE), el(new String("a"), NONE))).getMessage());
  }

  @Test
  public void wrapsOnceAndCaches() {
    final AbstractNode a = el("a", new String[] {"k", "v"}, el("b", NONE));
    final Node w = NodeWrapper.wrap(a);
    assertTrue(w instanceof NodeWrapper);
    assertSame(w, NodeWrapper.wrap(w));
    assertTrue(w.getChildNodes().iterator().next() instanceof NodeWrapper);
    assertSame(w.getChildNodes(), w.getChildNodes());
    ((ObjectList) a.getChildNodes()).add(el("c", NONE));
    assertEquals("<a k=\"v\">\n  <b/>\n</a>", Node.format(w, null));
  }

  @Test
  public void textBuilderMergesText() {
    final Encoding e1 = new Encoding("e1");
    final Encoding e2 = new Encoding("e2");
    final TextBuilder b = new TextBuilder(null);
    b.textFor(e1).write("a");
    b.textFor(e2).write("b");
    final AbstractNode n = el("n", NONE);
    b.append(n);
    b.textFor(e2);
    b.append(n);
    final ObjectList out = b.takeChildren();
    assertEquals(4, out.size());
    assertEquals("ab", ((TextNode) out.get(0)).text);
    assertSame(e1, ((TextNode) out.get(0)).getEncoding());
    assertSame(n, out.get(1));
    assertEquals("", ((TextNode) out.get(2)).text);
    assertSame(e2, ((TextNode) out.get(2)).getEncoding());
    assertSame(n, out.get(3));
    assertEquals(4, b.takeChildren().size());
  }
}
