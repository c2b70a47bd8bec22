package app.xml;

/**
 * The named kind of a text; it renders as its name and is its own encoding.
 */
public final class Encoding implements Renderable {

  private final String name;

  public Encoding(final String name) {
    this.name = name;
  }

  @Override
  public String render() {
    return name;
  }

  @Override
  public Encoding getEncoding() {
    return this;
  }
}
