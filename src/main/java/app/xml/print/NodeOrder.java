/*
 * Orders nodes so that equal trees compare as 0, with null first, then by name, value, attribute
 * count, child count, attribute contents and finally the child lists. Names and values are first
 * tested by reference and only compared when the references differ. The child comparator calls
 * back into this object, so child lists are ordered recursively by the same rules.
 */
package app.xml.print;

import app.Assertions;
import app.util.collect.Comparators;
import app.util.collect.MapComparator;
import app.util.collect.ObjectComparator;
import app.util.collect.SequenceComparator;

public final class NodeOrder implements ObjectComparator {

  private final ObjectComparator attrComparator = new MapComparator(Comparators.NATURAL, Comparators.NATURAL);
  /**
   * Built with this instance, so each pair of children is compared with the same node order,
   * recursing down both trees.
   */
  private final ObjectComparator childComparator = new SequenceComparator(this);

  NodeOrder() {}

  @Override
  public int compare(final Object o1, final Object o2) {
    int cmp = 0;
    if (o1 == o2) {
      return 0;
    }
    if (o1 == null) {
      cmp = -1;
    } else if (o2 == null) {
      cmp = 1;
    } else {
      final Node n1 = (Node) o1;
      final Node n2 = (Node) o2;
      // Names are expected to be interned, so distinct references with equal text trip the
      // assertion; cmp then stays 0 and comparison goes on with the values.
      if (n1.getName() != n2.getName()) {
        cmp = Comparators.NATURAL.compare(n1.getName(), n2.getName());
        if (cmp == 0) {
          Assertions.check(false, "XmlNode names not properly interned!");
        } else {
          return cmp;
        }
      }
      if (n1.getValue() != n2.getValue()) {
        cmp = Comparators.NATURAL.compare(n1.getValue(), n2.getValue());
        if (cmp != 0) {
          return cmp;
        }
      }
      // Attribute and child counts are compared before contents, so for example 2 attributes
      // against 3 gives -1 without comparing any entries.
      cmp = n1.getAttributes().size() - n2.getAttributes().size();
      if (cmp == 0) {
        cmp = n1.getChildCount() - n2.getChildCount();
        if (cmp == 0) {
          cmp = attrComparator.compare(n1.getAttributes(), n2.getAttributes());
          if (cmp == 0) {
            cmp = childComparator.compare(n1.getChildNodes(), n2.getChildNodes());
          }
        }
      }
    }
    return cmp;
  }
}
