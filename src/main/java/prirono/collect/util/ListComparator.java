/*
 * Lexicographic order of two Collections, applying the element comparator to their iterators in
 * step.
 */
package prirono.collect.util;

/** Orders collections element by element with an element comparator; a shorter prefix sorts first. */
public final class ListComparator implements Comparator {

  private final Comparator elements;

  public ListComparator(Comparator elements) {
    this.elements = elements;
  }

  @Override
  public int compare(Object first, Object second) {
    if (first == second) {
      return 0;
    }
    // Null sorts before any collection; an argument that is not a Collection throws
    // ClassCastException at the cast.
    if (first == null) {
      return -1;
    }
    if (second == null) {
      return 1;
    }
    IIterator a = ((Collection) first).iterator();
    IIterator b = ((Collection) second).iterator();
    while (a.hasNext() && b.hasNext()) {
      int c = elements.compare(a.next(), b.next());
      if (c != 0) {
        return c;
      }
    }
    // All compared elements were equal: [1,2] against [1,2,3] gives -1, as the first ran out
    // first.
    return a.hasNext() ? 1 : (b.hasNext() ? -1 : 0);
  }
}
