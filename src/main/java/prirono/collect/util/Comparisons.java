/*
 * Three-way comparison of longs giving exactly -1, 0 or 1.
 */
package prirono.collect.util;

/** Comparison of primitive values. */
public final class Comparisons {

  private Comparisons() {
  }

  public static int compare(long a, long b) {
    return a < b ? -1 : (a == b ? 0 : 1);
  }
}
