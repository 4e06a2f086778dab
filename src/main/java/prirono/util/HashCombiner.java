/*
 * Folds two hash codes with the multiplier 31; for example, combine(1, 2) gives 33.
 */
package prirono.util;

/** Combines hash codes. */
public final class HashCombiner {

  private HashCombiner() {
  }

  public static int combine(int first, int second) {
    return 31 * first + second;
  }
}
