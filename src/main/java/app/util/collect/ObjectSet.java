package app.util.collect;

import java.util.HashSet;

/**
 * A hash set of plain objects.
 */
public class ObjectSet extends HashSet<Object> {
}
