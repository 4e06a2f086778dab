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

  public abstract boolean isComplete();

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
}
