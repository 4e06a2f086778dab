/*
 * Orders null before any non-null value and compares the rest by String.valueOf texts, so 10 sorts
 * before 9 because "10" < "9".
 */
package prirono.collect.util;

public class NullSafeComparator implements Comparator {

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
    return String.valueOf(first).compareTo(String.valueOf(second));
  }
}
