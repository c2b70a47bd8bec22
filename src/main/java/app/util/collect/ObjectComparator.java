package app.util.collect;

import java.util.Comparator;

/**
 * A comparator over plain objects.
 */
public interface ObjectComparator extends Comparator<Object> {
}
