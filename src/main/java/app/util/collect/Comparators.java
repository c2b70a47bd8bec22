package app.util.collect;

/**
 * Shared comparators; both put null first.
 */
public final class Comparators {

  /**
   * Compares {@link Comparable} objects by their natural order.
   */
  @SuppressWarnings("unchecked")
  public static final ObjectComparator NATURAL = (o1, o2) ->
      o1 == o2 ? 0 : o1 == null ? -1 : o2 == null ? 1 : ((Comparable<Object>) o1).compareTo(o2);

  /**
   * Compares objects by their string forms.
   */
  public static final ObjectComparator STRING = (o1, o2) ->
      NATURAL.compare(o1 == null ? null : o1.toString(), o2 == null ? null : o2.toString());

  private Comparators() {}
}
