package prirono.util;

/** Decodes UTF-16 little-endian: two bytes per unit, the low byte first. */
public final class Utf16LittleEndianDecoder extends CharDecoder {

  public Utf16LittleEndianDecoder(ByteSource source) {
    super(source);
  }

  @Override
  public char readChar() throws OctoException {
    if (pushback != 0) {
      char result = pushback;
      pushback = 0;
      return result;
    }
    int low = source.readUnsignedByte();
    return (char) (low | (nextByte() << 8));
  }
}
