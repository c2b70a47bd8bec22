/*
 * Wraps a FixedList and swaps in one twice as large whenever it is full, so add never runs past
 * the store's capacity.
 */
package app.net.sockets.collect;

/**
 * A list whose store doubles when it is full.
 */
public final class GrowableList {
    public FixedList store = new FixedList(4);

    public void add(final Object item) {
        if (this.store.size == this.store.items.length) {
            // Starting from 4, the capacity goes 8, 16, 32 and so on, and the held items and size
            // are carried over.
            final FixedList grown = new FixedList(this.store.size * 2);
            System.arraycopy(this.store.items, 0, grown.items, 0, this.store.size);
            grown.size = this.store.size;
            this.store = grown;
        }
        this.store.add(item);
    }

    public void copyInto(final Object[] target) {
        System.arraycopy(this.store.items, 0, target, 0, this.store.size);
    }

    public Cursor values() {
        return this.store.values();
    }
}
