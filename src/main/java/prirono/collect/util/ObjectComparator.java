package prirono.collect.util;

/**
 * Orders any objects: null first, then Comparable objects of one class by their natural order, and
 * everything else by class name and then string form.
 */
public final class ObjectComparator implements Comparator {

  public static final ObjectComparator instance = new ObjectComparator();

  private ObjectComparator() {
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public int compare(Object first, Object second) {
    if (first == second) {
      return 0;
    }
    if (first == null) {
      return -1;
    }
    if (second == null) {
      return 1;
    }
    if (first.getClass() == second.getClass() && first instanceof Comparable) {
      return ((Comparable) first).compareTo(second);
    }
    if (first.getClass() != second.getClass()) {
      int c = first.getClass().getName().compareTo(second.getClass().getName());
      if (c != 0) {
        return c;
      }
    }
    return String.valueOf(first).compareTo(String.valueOf(second));
  }
}
