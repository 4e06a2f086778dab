/*
 * Static helpers for BigInteger bytes, random picks in an inclusive BigInteger range, rounded-up
 * int division and a three-way minimum.
 */
package prirono.util;

import java.math.BigInteger;
import java.util.Random;

public final class BigIntUtil {

  private static final BigInteger ZERO = BigInteger.valueOf(0L);

  /**
   * Unlike BigInteger.toByteArray() this doesn't include a leading zero sign byte.
   */
  public static byte[] toMagnitudeBytes(final BigInteger x) {
    final byte[] d = x.toByteArray();
    // The leading byte is zero only when toByteArray added it for a set top bit. For example, 128
    // gives {0, -128} and returns {-128}, and zero returns an empty array.
    if (0 == d[0]) {
      final byte[] ret = new byte[d.length - 1];
      System.arraycopy(d, 1, ret, 0, ret.length);
      return ret;
    }
    return d;
  }

  public static BigInteger randomInRange(BigInteger min, BigInteger max, Random rng) {
    final int rel = min.compareTo(max);
    if (rel < 0) {
      // A large min is shifted out of the draw. For example, min 1000 and max 1024 draw in [0, 24]
      // and then add 1000, so few draws are rejected.
      if (min.bitLength() > max.bitLength() / 2)
        return randomInRange(ZERO, max.subtract(min), rng).add(min);
      for (int i = 0; i < 1000; ++i) {
        final BigInteger result = new BigInteger(max.bitLength(), rng);
        if (result.compareTo(min) >= 0 && result.compareTo(max) <= 0) return result;
      }
      // After 1000 misses it returns min plus a value below 2^(bitLength(max-min)-1), which still
      // lies within the range.
      return new BigInteger(max.subtract(min).bitLength() - 1, rng).add(min);
    } else if (rel > 0) throw new IllegalArgumentException("min > max");
    else return min;
  }

  public static int ceilDiv(int a, int b) {
    return (a + b - 1) / b;
  }

  public static long nextRandomLong() {
    return ByteUtil.RANDOM.nextLong();
  }

  public static int min3(int a, int b, int c) {
    return Math.min(a, Math.min(b, c));
  }
}
