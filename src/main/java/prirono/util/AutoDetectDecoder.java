/*
 * Detects a text encoding from the first bytes read, then passes every later read to the decoder
 * it settles on. state selects the detection rule. State 0 inspects a byte-order mark or zero
 * bytes, 1 follows a first ASCII byte, 3 finds the UTF-16 byte order and 4 the UTF-32 byte order.
 * Once a delegate is stored, readChar, isComplete and needsMoreInput defer to it. The hook
 * onDelegateChanged runs when a delegate is set and again before each delegated read.
 */
package prirono.util;

import java.io.UnsupportedEncodingException;

public class AutoDetectDecoder extends CharDecoder {

  /**
   * A null decoder is ignored and the current delegate is returned.
   */
  public final CharDecoder setDelegate(CharDecoder decoder) {
    if (decoder != null)
      onDelegateChanged(delegate = super.setDelegate(decoder));
    return delegate;
  }

  public final CharDecoder fallbackFor(String s) throws UnsupportedEncodingException {
    // With a delegate already chosen, its own fallback replaces it. A null fallback leaves it in
    // place, because setDelegate ignores null.
    if (delegate != null)
      return setDelegate(delegate.fallbackFor(s));
    CharDecoder decoder = decoderFor(s, source);
    // A name that maps to another detector, such as UTF-16 giving state 3, only narrows detection,
    // and only in state 0. Any later state gives null.
    if (decoder instanceof AutoDetectDecoder) {
      if (state == 0) {
        state = ((AutoDetectDecoder) decoder).state;
        return this;
      }
      return null;
    }
    if (decoder != null)
      return setDelegate(decoder);
    return null;
  }

  public final boolean needsMoreInput() {
    return delegate == null || delegate.needsMoreInput();
  }

  // Picks the encoding from the first bytes (byte-order mark or zero bytes) and hands over to the matching decoder.
  public final char readChar() throws OctoException {
    if (delegate != null) {
      onDelegateChanged(delegate);
      return delegate.readChar();
    }
    int i = source.readUnsignedByte();
    switch (state) {
      case 0:
        // 00 00 xx yy is read as big-endian UTF-32, so 00 00 00 41 gives 'A'. 00 xx is read as
        // big-endian UTF-16, so 00 41 gives 'A'.
        if (i == 0) {
          int j = nextByte();
          if (j == 0)
            return orByteOrderMark((char) ((nextByte() << 8) + nextByte()), new Utf32CharDecoder(source));
          return orByteOrderMark((char) j, new BigEndianReader(source));
        }
        // A first ASCII byte is returned at once. State 1 then waits for the next byte to tell
        // UTF-8 from little-endian UTF-16.
        if (i < 128) {
          state = 1;
          return (char) i;
        }
        if (i == 254) {
          if (nextByte() != 255)
            throw new OctoException("Unrecognized byte-order mark");
          return orByteOrderMark('\uFEFF', new BigEndianReader(source));
        }
        // FF FE starts little-endian UTF-16, or little-endian UTF-32 if the next unit is zero, as
        // in FF FE 00 00.
        if (i == 255) {
          if (nextByte() != 254)
            throw new OctoException("Unrecognized byte-order mark");
          return readLittleEndianChar();
        }
        // Any other high byte starts a UTF-8 sequence. EF BB BF decodes to U+FEFF and is skipped
        // as a mark.
        Utf8Reader utf8reader = new Utf8Reader(source, false);
        return orByteOrderMark(utf8reader.readUtf8Sequence(i), utf8reader);
      case 1:
        // A zero marks the first byte as the low half of a little-endian unit. For 41 00 42 00 the
        // first call gave 'A' and this one gives 'B'.
        if (i == 0)
          return readLittleEndianChar();
        // The byte just read is decoded here, because the new reader has not seen it.
        Utf8Reader utf8reader1 = new Utf8Reader(source, true);
        setDelegate(utf8reader1);
        return i < 128 ? (char) i : utf8reader1.readUtf8Sequence(i);
      case 3:
        if (i == 0)
          return orByteOrderMark((char) nextByte(), new BigEndianReader(source));
        // The two bytes are read little-endian. 41 00 gives 'A' and FF FE gives mark 0xFEFF, both
        // little-endian. FE FF gives 0xFFFE, which means big-endian. 41 42 throws.
        int utf16Value = i | nextByte() << 8;
        if (utf16Value >= 256 && utf16Value != 0xFEFF) {
          if (utf16Value != 0xFFFE)
            throw new OctoException("Cannot detect UTF-16 byte order");
          return orByteOrderMark('\uFEFF', new BigEndianReader(source));
        }
        return orByteOrderMark((char) utf16Value, new Utf16LittleEndianDecoder(source));
      case 4:
        // 00 00 xx yy is big-endian. Otherwise two zero bytes must follow, as in 41 00 00 00 for
        // little-endian 'A'.
        int utf32Low = i | nextByte() << 8;
        if (utf32Low == 0)
          return orByteOrderMark((char) (nextByte() << 8 | nextByte()), new Utf32CharDecoder(source));
        if (nextByte() != 0 || nextByte() != 0)
          throw new OctoException("Cannot detect UTF-32 byte order");
        return orByteOrderMark((char) utf32Low, new LittleEndianReader(source));
    }
    throw new RuntimeException("Stange autodetector state " + state);
  }

  /**
   * Complete when the chosen decoder is, or before a choice when no bytes are left.
   */
  @Override
  public boolean isComplete() {
    return delegate != null ? delegate.isComplete() : super.isComplete();
  }

  public void onDelegateChanged(CharDecoder decoder) {
  }

  /**
   * Adopts the decoder. If c is U+FEFF, it is dropped and the decoder's next char is returned
   * instead.
   */
  private char orByteOrderMark(char c, CharDecoder decoder) throws OctoException {
    setDelegate(decoder);
    if (c == '\uFEFF')
      c = decoder.readChar();
    return c;
  }

  /**
   * A nonzero next unit means UTF-16LE. A zero unit is treated as part of a UTF-32LE mark, and the
   * char after it is returned.
   */
  private char readLittleEndianChar() throws OctoException {
    Utf16LittleEndianDecoder decoder = new Utf16LittleEndianDecoder(source);
    char c = decoder.readChar();
    if (c != 0) {
      setDelegate(decoder);
      return c;
    }
    return orByteOrderMark('\uFEFF', new LittleEndianReader(source));
  }

  public AutoDetectDecoder(ByteSource source) {
    super(source);
    state = 0;
  }

  public AutoDetectDecoder(byte state, ByteSource source) {
    super(source);
    this.state = state;
  }

  /**
   * Uses the same source and delegate objects as the other decoder.
   */
  public AutoDetectDecoder(AutoDetectDecoder other) {
    super(other.source);
    state = other.state;
    delegate = other.delegate;
  }

  private CharDecoder delegate;
  /**
   * Changes from 0 to 1 after a first ASCII byte, or to another detector's state through
   * fallbackFor.
   */
  public byte state;
}
