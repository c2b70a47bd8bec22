package app.xml;

import java.util.ArrayList;

/**
 * Text helpers.
 */
public final class TextUtil {

  private TextUtil() {}

  /**
   * True when every char is printable ASCII (32 to 126), which is written as it is.
   */
  public static boolean isPlainText(final String str) {
    for (int i = 0; i < str.length(); i++) {
      final char c = str.charAt(i);
      if (c < 32 || c > 126) {
        return false;
      }
    }
    return true;
  }

  /**
   * True for a defined code point that is no control character and no surrogate.
   */
  public static boolean isPrintable(final int codePoint) {
    return Character.isDefined(codePoint) && !Character.isISOControl(codePoint) &&
           Character.getType(codePoint) != Character.SURROGATE;
  }

  /**
   * The pieces between the separators; empty pieces are kept only when keepEmpty is set.
   */
  public static String[] split(final String str, final char separator, final boolean keepEmpty) {
    final ArrayList<String> pieces = new ArrayList<>();
    int start = 0;
    for (int end; start <= str.length(); start = end + 1) {
      end = str.indexOf(separator, start);
      if (end < 0) {
        end = str.length();
      }
      if (keepEmpty || end > start) {
        pieces.add(str.substring(start, end));
      }
    }
    return pieces.toArray(new String[0]);
  }
}
