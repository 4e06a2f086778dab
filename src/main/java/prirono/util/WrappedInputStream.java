/*
 * Exposes a ReadableSource as an InputStream by passing each call through. mark ignores its read
 * limit. Single-byte read turns EndOfInput into -1, while bulk read and skip return what the
 * source returns.
 */
package prirono.util;

public final class WrappedInputStream extends SingleByteInputStream {

  public boolean markSupported() {
    return source.isMarkSupported();
  }

  public int read(byte buffer[], int offset, int length) {
    return source.read(buffer, offset, length);
  }

  public void reset() {
    source.reset();
  }

  public WrappedInputStream(ReadableSource source) {
    this.source = source;
  }

  public void mark(int readlimit) {
    source.mark();
  }

  public int available() {
    return source.available();
  }

  public int read() {
    int i;
    try {
      i = source.read();
    } catch (EndOfInput finput) {
      i = -1;
    }
    return i;
  }

  public long skip(long count) {
    return source.skip(count);
  }

  private final ReadableSource source;
}
