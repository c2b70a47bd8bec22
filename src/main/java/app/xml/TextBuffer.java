/*
 * Keeps written text in a StringBuilder and counts its chars in the public length field. put,
 * write and clear each keep that field equal to the text's length.
 */
package app.xml;

/**
 * A text output held in memory.
 */
public final class TextBuffer extends TextOutput {

  private final StringBuilder text = new StringBuilder();
  /**
   * The number of chars held.
   */
  public int length;

  @Override
  public TextBuffer put(final char c) {
    text.append(c);
    length++;
    return this;
  }

  @Override
  public TextBuffer write(final String str) {
    text.append(str);
    length += str.length();
    return this;
  }

  public void clear() {
    text.setLength(0);
    length = 0;
  }

  @Override
  public String toString() {
    return text.toString();
  }
}
