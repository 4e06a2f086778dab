package prirono.util;

/** Thrown when a read needs more bytes (or chars) than the input holds. */
public class EndOfInput extends OctoException {

  public EndOfInput() {
    super("End of input");
  }

  public EndOfInput(String detail) {
    super(detail);
  }
}
