/*
 * Base stream whose subclasses supply only bulk read. Single-byte read and skip are built on top
 * of it.
 */
package prirono.util;

import java.io.IOException;
import java.io.InputStream;

public abstract class SingleByteInputStream extends InputStream {

  /**
   * Reused by every single-byte read.
   */
  private final byte oneByte[] = new byte[1];

  public SingleByteInputStream() {
  }

  public int read() throws IOException {
    int count = read(oneByte, 0, 1);
    // The mask turns the signed byte into 0..255, so byte 0xFF gives 255 and -1 stays reserved for
    // end of stream.
    return count < 0 ? -1 : oneByte[0] & 0xff;
  }

  public final int read(byte buffer[]) throws IOException {
    return read(buffer, 0, buffer.length);
  }

  public abstract int read(byte buffer[], int offset, int length) throws IOException;

  public long skip(long count) throws IOException {
    if (count <= 0L)
      return 0L;
    // A single read of at most 32000 bytes, so skip(100000) skips at most 32000.
    int length = (int) (count >= 32000L ? 32000L : count);
    return read(new byte[length], 0, length);
  }
}
