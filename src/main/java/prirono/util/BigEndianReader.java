package prirono.util;

/** Decodes UTF-16 big-endian: two bytes per unit, the high byte first. */
public final class BigEndianReader extends CharDecoder {

  public BigEndianReader(ByteSource source) {
    super(source);
  }

  @Override
  public char readChar() throws OctoException {
    if (pushback != 0) {
      char result = pushback;
      pushback = 0;
      return result;
    }
    int high = source.readUnsignedByte();
    return (char) ((high << 8) | nextByte());
  }
}
