/*
 * Orders null before any non-null object and compares the rest by their toString texts through
 * StringUtil.compare.
 */
package prirono.collect.util;

public class ToStringComparator implements Comparator {

  public ToStringComparator() {
  }

  @Override
  public int compare(Object first, Object second) {
    if (first==second) {
      return 0;
    }
    if (first==null) {
      return -1;
    }
    if (second==null) {
      return 1;
    }
    return StringUtil.compare(first.toString(),second.toString());
  }
}
