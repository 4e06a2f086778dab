package prirono.util;

/** Charset name and splitting used by the codecs. */
public final class StringSupport {

  /** Name of the charset used for text that is not plain ASCII. */
  public static final String DEFAULT_CHARSET = "UTF-8";

  private StringSupport() {
  }

  /** Splits string at each chr; empty pieces are kept only with allowEmpty. */
  public static String[] split(String string, char chr, boolean allowEmpty) {
    return StringSplitter.splitOn(string, chr, allowEmpty);
  }
}
