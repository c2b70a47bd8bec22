package app.util.collect;

/**
 * Compares two {@link ObjectSequence}s element by element; a sequence that is a prefix of the other
 * comes first.
 */
public final class SequenceComparator implements ObjectComparator {

  private final ObjectComparator elementComparator;

  public SequenceComparator(final ObjectComparator elementComparator) {
    this.elementComparator = elementComparator;
  }

  @Override
  public int compare(final Object o1, final Object o2) {
    final ObjectIterator i1 = ((ObjectSequence) o1).iterator();
    final ObjectIterator i2 = ((ObjectSequence) o2).iterator();
    while (i1.hasNext() && i2.hasNext()) {
      final int cmp = elementComparator.compare(i1.next(), i2.next());
      if (cmp != 0) {
        return cmp;
      }
    }
    return i1.hasNext() ? 1 : i2.hasNext() ? -1 : 0;
  }
}
