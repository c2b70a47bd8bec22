package app.net.sockets.collect;

/**
 * A list of at most the capacity it is made with.
 */
public final class FixedList {
    final Object[] items;
    public int size;

    public FixedList(final int capacity) {
        this.items = new Object[capacity];
    }

    public void add(final Object item) {
        this.items[this.size++] = item;
    }

    public boolean isEmpty() {
        return this.size == 0;
    }

    public Cursor values() {
        return new Cursor(this.items, this.size);
    }
}
