/*
 * An ArrayList whose iterator is wrapped as an ObjectIterator. hasNext, next and remove pass
 * straight to ArrayList's own iterator, so removal and concurrent-modification checks behave as
 * for ArrayList.
 */
package app.util.collect;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of plain objects.
 */
public class ObjectList extends ArrayList<Object> implements ObjectSequence {

  @Override
  public ObjectIterator iterator() {
    final Iterator<Object> i = super.iterator();
    return new ObjectIterator() {
      @Override
      public boolean hasNext() {
        return i.hasNext();
      }

      @Override
      public Object next() {
        return i.next();
      }

      @Override
      public void remove() {
        i.remove();
      }
    };
  }
}
