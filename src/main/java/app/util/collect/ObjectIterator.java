package app.util.collect;

import java.util.Iterator;

/**
 * An iterator over plain objects.
 */
public interface ObjectIterator extends Iterator<Object> {
}
