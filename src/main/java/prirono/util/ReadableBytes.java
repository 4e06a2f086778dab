package prirono.util;

import java.io.InputStream;

/**
 * Bytes that are read from the front: each read consumes what it returns. Multi-byte values are
 * big-endian.
 */
public interface ReadableBytes extends ByteView {

  byte readByte() throws EndOfInput;

  int readUnsignedByte() throws EndOfInput;

  short readShort2() throws EndOfInput;

  int readUnsignedShort() throws EndOfInput;

  /** Reads a signed 24-bit value. */
  int readMediumInt2() throws EndOfInput;

  /** Reads a 32-bit value. */
  int readInt3() throws EndOfInput;

  byte[] readBytes2(int len) throws EndOfInput;

  /** Copies up to len bytes into target; -1 when empty. */
  int readInto(byte[] target, int off, int len);

  String readString(int length) throws EndOfInput;

  String readNullTerminatedString() throws EndOfInput;

  /** The 32-bit value at offset i from the read position, without consuming it. */
  int getInt(int i);

  /** Position of pattern at or after startOffset (relative to the read position), or -1. */
  int indexOf(byte[] pattern, int startOffset);

  /** True when the readable bytes run past the end of the backing array. */
  boolean wraps();

  long skip(long count);

  boolean isEmpty();

  int length();

  /** A view of the first length bytes, sharing storage. */
  ReadableBytes headView(int length);

  WrappedInputStream cursor();

  default int remaining() {
    return size();
  }

  default int available() {
    return size();
  }

  default boolean hasData() {
    return size() > 0;
  }

  default boolean isAtEnd() {
    return size() == 0;
  }

  default byte[] readBytes(int len) throws EndOfInput {
    return readBytes2(len);
  }

  default int readUInt8() throws EndOfInput {
    return readUnsignedByte();
  }

  default int readUInt16() throws EndOfInput {
    return readUnsignedShort();
  }

  default int readInt24() throws EndOfInput {
    return readMediumInt2();
  }

  default int readInt() throws EndOfInput {
    return readInt3();
  }

  default int peekInt(int offset) {
    return getInt(offset);
  }

  /** Reads length bytes as ISO-8859-1 text. */
  default String readAscii(int length) throws EndOfInput {
    return new String(readBytes2(length), java.nio.charset.StandardCharsets.ISO_8859_1);
  }

  /** Reads a zero-terminated string. */
  default String readString() throws EndOfInput {
    return readNullTerminatedString();
  }

  default ReadableBytes prefix(int length) {
    return headView(length);
  }

  default InputStream openStream() {
    return cursor();
  }

  /** Consumes count bytes. */
  default void advance(int count) {
    skip(count);
  }

  default byte[] getArray() {
    return backingArray();
  }

  default int getReadPos() {
    return tailPosition();
  }

  default boolean isWrapped() {
    return wraps();
  }

  /** With wrapped data: the index in the array where the readable bytes end. */
  default int getWrapEnd() {
    int end = tailPosition() + size();
    int length = backingArray().length;
    return end > length ? end - length : end;
  }
}
