package prirono.util;

/** Number parsing for protocol attributes. */
public final class NumberUtil {

  private NumberUtil() {
  }

  /** Parses a decimal long; throws ParseException when text is not one. */
  public static long parseLong(String text) throws ParseException {
    try {
      return Long.parseLong(text.trim());
    } catch (NumberFormatException e) {
      throw new ParseException("Not a number: '" + text + "'");
    }
  }
}
