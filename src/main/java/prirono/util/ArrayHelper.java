package prirono.util;

/** Array comparisons. */
public final class ArrayHelper {

  private ArrayHelper() {
  }

  /** True when both arrays hold at least length bytes and their first length bytes are equal. */
  public static boolean equalsPrefix(byte[] a, byte[] b, int length) {
    if (a == null || b == null || a.length < length || b.length < length) {
      return false;
    }
    for (int i = 0; i < length; i++) {
      if (a[i] != b[i]) {
        return false;
      }
    }
    return true;
  }
}
