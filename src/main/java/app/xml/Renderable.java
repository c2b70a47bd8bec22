package app.xml;

/**
 * Something that renders as text in an {@link Encoding}.
 */
public interface Renderable {

  String render();

  Encoding getEncoding();
}
