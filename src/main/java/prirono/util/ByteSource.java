package prirono.util;

/** A growable byte source: bytes are written at its end and read from its read position. */
public interface ByteSource extends ReadableSource {

  /** Reads one unsigned byte. */
  int readByte() throws EndOfInput;

  int write(byte[] src, int offset, int length);

  int write(byte[] src);

  int writeByte(int dat);

  /** Hands the unread bytes to sink. */
  int transferTo(ByteSink2 sink);

  @Override
  default int read() throws EndOfInput {
    return readByte() & 0xff;
  }

  default int readUnsignedByte() throws EndOfInput {
    return read();
  }
}
