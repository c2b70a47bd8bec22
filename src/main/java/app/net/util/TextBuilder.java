/*
 * Collects text in a StringBuilder, and each append returns this builder so calls chain. clear
 * empties it for reuse, and toString gives the text so far.
 */
package app.net.util;

/**
 * A growing text that calls chain on.
 */
public final class TextBuilder implements TextSink {
    private final StringBuilder text = new StringBuilder();

    @Override
    public TextBuilder append(final String value) {
        this.text.append(value);
        return this;
    }

    @Override
    public TextBuilder appendObject(final Object value) {
        // StringBuilder.append(Object) writes "null" for a null value instead of failing.
        this.text.append(value);
        return this;
    }

    public TextBuilder appendNumber(final long value) {
        this.text.append(value);
        return this;
    }

    public TextBuilder appendChar(final char value) {
        this.text.append(value);
        return this;
    }

    public void clear() {
        this.text.setLength(0);
    }

    @Override
    public String toString() {
        return this.text.toString();
    }
}
