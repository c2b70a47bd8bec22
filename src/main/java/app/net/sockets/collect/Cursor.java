package app.net.sockets.collect;

/**
 * Walks the items of a list once, in order.
 */
public final class Cursor {
    private final Object[] items;
    private final int count;
    private int next;

    Cursor(final Object[] items, final int count) {
        this.items = items;
        this.count = count;
    }

    public boolean hasNext() {
        return this.next < this.count;
    }

    public Object next() {
        return this.items[this.next++];
    }
}
