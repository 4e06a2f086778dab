package prirono.util.xml;

import prirono.util.OctoException;

/** The XML input ended where more was required. */
public class EndOfStreamException extends OctoException {

  public EndOfStreamException(String detail) {
    super(detail);
  }
}
