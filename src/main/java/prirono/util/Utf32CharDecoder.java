/*
 * Returns a char left in pushback, and clears it, before reading any bytes. Otherwise it reads
 * four bytes as one big-endian code point and hands it to checkCodePoint.
 */
package prirono.util;

/**
 * A converter from UTF32-BE to UTF16-native.
 */
public final class Utf32CharDecoder extends CharDecoder {

  @Override
  public char readChar() throws OctoException {
    final char backlog = pushback;
    if (backlog != 0) {
      pushback = 0;
      return backlog;
    }
    int b32 = (source.readUnsignedByte() << 24)
            + (nextByte() << 16) + (nextByte() << 8) + nextByte();
    return checkCodePoint(b32);
  }

  public Utf32CharDecoder(ByteSource source) {
    super(source);
  }
}
