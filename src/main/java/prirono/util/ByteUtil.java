/*
 * Shared byte helpers: a global Random seeded by the platform, big-endian int and long reads, a
 * multiply-by-17 byte hash, null-safe equality, UTC log-time formatting and gunzip of a
 * ReadableBytes into an OctoBuffer.
 */
package prirono.util;

import java.io.IOException;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import prirono.diagnostics.DiagnosticsFacade;
import prirono.platform.Platform;

public final class ByteUtil {

  public static final Random RANDOM = new Random(Platform.getImpl().randomSeed());

  public static String formatLogTime(long millis) {
    return new IsoDateTime(millis).format("yyyy-MM-dd HH:mm:ss z");
  }

  /**
   * Big-endian, so source[pos] is the high byte; four bytes from pos must exist.
   */
  public static int readInt(byte[] source, int pos) {
    return ((source[pos] & 0xFF) << 24)
            | ((source[pos + 1] & 0xFF) << 16)
            | ((source[pos + 2] & 0xFF) << 8)
            | (source[pos + 3] & 0xFF);
  }

  public static boolean equalsNullSafe(Object a, Object b) {
    return a == b || a != null && b != null && a.equals(b);
  }

  public static OctoBuffer gunzip(ReadableBytes data, int cacheSize) throws IOException {
    final Runnable t = DiagnosticsFacade.startTask("gunzipping obv");
    try {
      final OctoBuffer unpacked = new OctoBuffer(data.length());
      final GZIPInputStream src = new GZIPInputStream(data.openStream());
      try {
        unpacked.readFrom(src, cacheSize, true);
      } finally {
        src.close();
      }
      return unpacked;
    } finally {
      // Runs whether or not decompression or closing throws.
      t.run();
    }
  }

  public static long readLong(byte[] source, int offset) {
    // Masking stops the low int's sign from spreading. For example, a high int of 0 and a low int
    // of -1 give 0xFFFFFFFF, not -1.
    return (((long) readInt(source, offset)) << 32) +
            ((long) readInt(source, offset + 4) & 0xFFFFFFFFL);
  }

  /**
   * Bytes add as signed values. For example, seed 0 and bytes {1, 2} give 1*17 + 2 = 19.
   */
  public static int hashBytesSeeded(final byte[] data, int from, int len, int h) {
    final int end = from + len;
    while (from < end) h = h * 17 + data[from++];
    return h;
  }

  public static int hashBytes(final byte[] data, final int from, final int len) {
    return hashBytesSeeded(data, from, len, 0);
  }
}
