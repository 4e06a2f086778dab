package prirono.util;

import java.io.UnsupportedEncodingException;

public abstract class CharDecoder {

  /**
   * The default has no fallback for any encoding; subclasses return the decoder to switch to.
   */
  public CharDecoder fallbackFor(String enc) throws UnsupportedEncodingException {
    return null;
  }

  public abstract char readChar() throws OctoException;

  public boolean isComplete() {
    return pushback == 0 && source != null && source.isEmpty();
  }

  /**
   * A plain decoder never needs more input before deciding.
   */
  public boolean needsMoreInput() {
    return false;
  }

  public final char checkOrThrow(char ret, String msg) throws OctoException {
    if (!strict)
      throw new OctoException(msg);
    else
      return ret;
  }

  public final char replaceOrThrow(String msg) throws OctoException {
    if (!strict)
      throw new OctoException(msg);
    else
      return '\uFFFD';
  }

  public boolean strict;

  /** The bytes decoded, for decoders that read bytes. */
  public ByteSource source;

  /** A char to return before reading more input (the low half of a surrogate pair), or 0. */
  public char pushback;

  /** Lenient decoders accept overlong forms and pass end of input on as it is. */
  public boolean lenient;

  public CharDecoder() {
  }

  public CharDecoder(ByteSource source) {
    this.source = source;
  }

  public boolean isStrict() {
    return strict;
  }

  /** Reads the next byte, 0..255. */
  public final int nextByte() throws EndOfInput {
    return source.readUnsignedByte();
  }

  /** Reads the next byte, 0..255. */
  public final int readByte() throws EndOfInput {
    return source.read();
  }

  /** The decoder to use from now on; this base keeps the one given. */
  public CharDecoder setDelegate(CharDecoder decoder) {
    return decoder;
  }

  /** The first UTF-16 unit of a code point; a second one is kept in pushback. */
  public final char fromCodePoint(int cp) throws OctoException {
    if (cp < 0 || cp > Character.MAX_CODE_POINT) {
      return replaceOrThrow("Invalid code point " + cp);
    }
    if (cp <= 0xFFFF) {
      return (char) cp;
    }
    pushback = Character.lowSurrogate(cp);
    return Character.highSurrogate(cp);
  }

  /** As fromCodePoint, but surrogate code points are invalid too. */
  public final char checkCodePoint(int cp) throws OctoException {
    if (cp >= 0xD800 && cp <= 0xDFFF) {
      return replaceOrThrow("Invalid code point " + cp);
    }
    return fromCodePoint(cp);
  }

  public final char malformed(String msg) throws OctoException {
    return replaceOrThrow(msg);
  }

  public final char replaceMalformed(char replacement, String msg) throws OctoException {
    return checkOrThrow(replacement, msg);
  }

  /** A decoder for the named encoding reading from source. */
  public static CharDecoder decoderFor(String encoding, ByteSource source) throws UnsupportedEncodingException {
    String enc = encoding.trim().toUpperCase(java.util.Locale.ROOT).replace('_', '-');
    switch (enc) {
      case "UTF-8":
      case "UTF8":
        return new Utf8Reader(source, true);
      case "UTF-16":
      case "UTF16":
        return new AutoDetectDecoder((byte) 3, source);
      case "UTF-16BE":
        return new BigEndianReader(source);
      case "UTF-16LE":
        return new Utf16LittleEndianDecoder(source);
      case "UTF-32":
      case "UTF-32BE":
        return new Utf32CharDecoder(source);
      case "UTF-32LE":
        return new LittleEndianReader(source);
      case "US-ASCII":
      case "ASCII":
        return new Iso8859CharDecoder(1, source);
      default:
        if (enc.startsWith("ISO-8859-")) {
          try {
            return new Iso8859CharDecoder(Integer.parseInt(enc.substring(9)), source);
          } catch (NumberFormatException e) {
            // not an ISO 8859 part number
          }
        }
        throw new UnsupportedEncodingException(encoding);
    }
  }

  /** For ISO 8859 part n, the chars of bytes 0xA0..0xFF (null where the JVM lacks the part). */
  protected static final String[] tables = isoTables();

  private static String[] isoTables() {
    String[] result = new String[17];
    byte[] high = new byte[96];
    for (int i = 0; i < high.length; i++) {
      high[i] = (byte) (0xA0 + i);
    }
    for (int n = 1; n < result.length; n++) {
      try {
        result[n] = new String(high, "ISO-8859-" + n);
      } catch (UnsupportedEncodingException e) {
        result[n] = null;
      }
    }
    return result;
  }
}
