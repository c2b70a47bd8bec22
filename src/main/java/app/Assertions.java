/*
 * Static checks that throw an AssertionError carrying the message when a condition is false;
 * checkNotNull uses the fixed message "null".
 */
package app;

/**
 * Checks that fail with an {@link AssertionError}.
 */
public final class Assertions {

  private Assertions() {}

  public static void check(final boolean condition, final String message) {
    if (!condition) {
      fail(message);
    }
  }

  public static void checkNotNull(final Object value) {
    check(value != null, "null");
  }

  public static void fail(final String message) {
    throw new AssertionError(message);
  }
}
