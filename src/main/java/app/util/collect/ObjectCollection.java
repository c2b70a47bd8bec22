package app.util.collect;

/**
 * A collection of plain objects.
 */
public interface ObjectCollection {

  int size();

  ObjectIterator iterator();
}
