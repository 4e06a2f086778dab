package prirono.util;

/**
 * The string helpers under their common name: everything of {@link StringSplitter}, plus splitting
 * on a single character.
 */
public final class StringMisc extends StringSplitter {

  private StringMisc() {
  }

  /** Splits string at each chr; empty pieces are kept only with allowEmpty. */
  public static String[] split(String string, char chr, boolean allowEmpty) {
    return splitOn(string, chr, allowEmpty);
  }
}
