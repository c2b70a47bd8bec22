/*
 * Sorts items in place by the comparator, and Arrays.sort on objects is stable.
 */
package app.xml;

import app.util.collect.ObjectComparator;
import java.util.Arrays;

/**
 * Sorting of arrays.
 */
public final class Sorting {

  private Sorting() {}

  public static void sort(final ObjectComparator comparator, final Object[] items) {
    Arrays.sort(items, comparator);
  }
}
