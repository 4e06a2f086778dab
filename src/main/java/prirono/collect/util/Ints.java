package prirono.collect.util;

/** Helpers for int values. */
public final class Ints {

  private Ints() {
  }

  public static int compare(int a, int b) {
    return a < b ? -1 : (a == b ? 0 : 1);
  }
}
