package app;

/**
 * The log of both libraries: a message with its level and tag; only levels up to {@link #level}
 * are written, to standard error.
 */
public final class Log {

  public static volatile int level = 10;

  private Log() {}

  public static void log(final String message, final int msgLevel, final String tag) {
    logWith(null, message, msgLevel, tag);
  }

  public static void logWith(final Object detail, final String message, final int msgLevel, final String tag) {
    if (msgLevel <= level) {
      System.err.println("[" + tag + "] " + message + (detail == null ? "" : ": " + detail));
    }
  }
}
