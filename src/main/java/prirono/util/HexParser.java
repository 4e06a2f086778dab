package prirono.util;

/** Hexadecimal number parsing (digits only, no "0x"); up to 16 digits fill all 64 bits. */
public final class HexParser {

  private HexParser() {
  }

  public static long parseLong(String hex) throws OctoException {
    try {
      return Long.parseUnsignedLong(hex.trim(), 16);
    } catch (NumberFormatException e) {
      throw new OctoException("Not a hexadecimal number: '" + hex + "'");
    }
  }
}
