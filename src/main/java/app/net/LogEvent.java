package app.net;

/**
 * A named event of a category, with its text.
 */
public final class LogEvent {
    final String name;
    final String category;
    final String text;

    public LogEvent(final String name, final String category, final String text) {
        this.name = name;
        this.category = category;
        this.text = text;
    }
}
