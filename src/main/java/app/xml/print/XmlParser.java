package app.xml.print;

/**
 * Rules of the XML reader that the printer shares.
 */
public final class XmlParser {

  /**
   * True for a non-empty value of ASCII letters, digits and "-._:/" only, which is read back
   * without quotes.
   */
  public static boolean isRawValue(final String value) {
    if (value.isEmpty()) {
      return false;
    }
    for (int i = 0; i < value.length(); i++) {
      final char c = value.charAt(i);
      if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' ||
            "-._:/".indexOf(c) >= 0)) {
        return false;
      }
    }
    return true;
  }
}
