/*
 * Decodes one byte per char. Bytes below 0x80 map to themselves, 0x80 to 0x9F go through
 * checkOrThrow, and bytes from 0xA0 up index a per-charset table at b - 0xA0.
 */
package prirono.util;

import java.io.UnsupportedEncodingException;

/**
 * A decoder reading chars from a ByteSource in one of the ISO 8859-X charsets.
 */
public final class Iso8859CharDecoder extends CharDecoder {

  private final String charTable;

  @Override
  public char readChar() throws OctoException {
    final int b = source.readUnsignedByte();
    if (b < 0x80) return (char) b;
    if (b < 0xA0) return checkOrThrow((char) b, "Invalid ISO-8859-X byte: " + b);
    return charTable.charAt(b - 0xA0);
  }

  public Iso8859CharDecoder(int charSet, ByteSource source) throws UnsupportedEncodingException {
    super(source);
    // charSet indexes tables directly, and any value outside it raises
    // UnsupportedEncodingException.
    if (charSet < 0 || charSet >= tables.length)
      throw new UnsupportedEncodingException("ISO_8859_" + charSet);
    charTable = tables[charSet];
  }
}
