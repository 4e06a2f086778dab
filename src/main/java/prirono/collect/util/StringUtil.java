package prirono.collect.util;

/** String comparison for the comparators. */
public final class StringUtil {

  private StringUtil() {
  }

  /** Orders by char values; null sorts first. */
  public static int compare(String first, String second) {
    if (first == second) {
      return 0;
    }
    if (first == null) {
      return -1;
    }
    if (second == null) {
      return 1;
    }
    return first.compareTo(second);
  }
}
