package prirono.util;

/** A byte buffer: written at its tail, read (and consumed) at its head. */
public interface BufferView extends ReadableBytes, ReadableSource, ByteRange {

  /** Lets consumer write itself into this buffer. */
  int accept(ByteSink2 consumer);

  /** Copies the readable bytes into target from srcStartOffset, without consuming them. */
  int copyTo(byte[] target, int srcStartOffset);

  int writeBytes(byte[] bytes, int start, int len);

  int writeByte(int b);

  int write(byte[] bytes);

  /** The readable bytes as a new array. */
  byte[] toArray();

  /** Writes all readable bytes to sink. */
  int drainTo(ByteSink sink);

  /** Index in the backing array where the next byte is written. */
  int tailIndexValue();

  boolean hasNoData();

  boolean isReadOnly();

  @Override
  default int remaining() {
    return size();
  }

  @Override
  default int available() {
    return size();
  }

  @Override
  default boolean needsCopy() {
    return wraps();
  }

  @Override
  default int read2(byte[] array, int offset, int length) {
    int n = readInto(array, offset, length);
    return n <= 0 ? -1 : n;
  }
}
