package app.xml;

/**
 * A sink for text; every write returns this output.
 */
public abstract class TextOutput {

  public abstract TextOutput put(char c);

  public abstract TextOutput write(String str);

  public TextOutput putCodePoint(final int codePoint) {
    return write(Character.toString(codePoint));
  }

  /**
   * Writes the number in decimal.
   */
  public TextOutput writeNumber(final int number) {
    return write(Integer.toString(number));
  }

  /**
   * Writes c count times.
   */
  public TextOutput fill(final char c, final int count) {
    for (int i = 0; i < count; i++) {
      put(c);
    }
    return this;
  }

  public TextOutput append(final TextBuffer buffer) {
    return write(buffer.toString());
  }
}
