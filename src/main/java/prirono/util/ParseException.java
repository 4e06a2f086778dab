package prirono.util;

/** Input that could not be parsed. */
public class ParseException extends OctoException {

  public ParseException(String detail) {
    super(detail);
  }
}
