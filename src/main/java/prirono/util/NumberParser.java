/*
 * Turns decimal text into a long or an int and reports bad text as an OctoException that quotes
 * the text as given.
 */
package prirono.util;

/** Decimal number parsing; surrounding blanks and a leading '+' are allowed. */
public final class NumberParser {

  private NumberParser() {
  }

  public static long parseLong(String text) throws OctoException {
    try {
      return Long.parseLong(strip(text));
    } catch (NumberFormatException e) {
      throw new OctoException("Not a decimal number: '" + text + "'");
    }
  }

  /**
   * Values outside the int range, such as "3000000000", fail here although parseLong accepts them.
   */
  public static int parseInt(String text) throws OctoException {
    try {
      return Integer.parseInt(strip(text));
    } catch (NumberFormatException e) {
      throw new OctoException("Not a decimal integer: '" + text + "'");
    }
  }

  /**
   * A null text throws NullPointerException from trim, not OctoException.
   */
  private static String strip(String text) {
    String s = text.trim();
    return s.startsWith("+") ? s.substring(1) : s;
  }
}
