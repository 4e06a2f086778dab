package prirono.util;

/** A markable source of bytes read from a position. */
public interface ReadableSource extends Markable {

  /** Copies up to length unread bytes into array; -1 when none are left. */
  int read2(byte[] array, int offset, int length);

  /** Number of bytes not read yet. */
  int remaining();

  long skip(long count);

  boolean isEmpty();

  default boolean isMarkSupported() {
    return supportsMark();
  }

  default int read(byte[] array, int offset, int length) {
    return read2(array, offset, length);
  }

  default int available() {
    return remaining();
  }

  /** Reads one unsigned byte. */
  default int read() throws EndOfInput {
    byte[] one = new byte[1];
    if (read2(one, 0, 1) != 1) {
      throw new EndOfInput("No more bytes to read");
    }
    return one[0] & 0xff;
  }
}
