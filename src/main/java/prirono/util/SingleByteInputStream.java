package prirono.util;

import java.io.IOException;
import java.io.InputStream;

public abstract class SingleByteInputStream extends InputStream {

  private final byte oneByte[] = new byte[1];

  public SingleByteInputStream() {
  }

  /**
   * The single-byte read goes through the array form; masking to 0..255 keeps byte 0xFF apart from
   * end of stream (-1).
   */
  public int read() throws IOException {
    int i1 = read(oneByte, 0, 1);
    return i1 < 0 ? -1 : oneByte[0] & 0xff;
  }

  public final int read(byte abyte0[]) throws IOException {
    return read(abyte0, 0, abyte0.length);
  }

  public abstract int read(byte abyte0[], int i, int j) throws IOException;

  /**
   * Non-positive counts skip nothing; larger ones read at most 32000 bytes per call into a new
   * scratch buffer, so callers loop for more.
   */
  public long skip(long l) throws IOException {
    if (l <= 0L)
      return 0L;
    int j = (int) (l >= 32000L ? 32000L : l);
    return read(new byte[j], 0, j);
  }
}
