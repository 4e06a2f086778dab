/*
 * Hands out the string's chars one at a time from position and throws EndOfInput once it is past
 * the end.
 */
package prirono.util;

/** Reads the chars of a string. */
public final class StringSource extends CharDecoder {

  private final String text;
  private int position;

  public StringSource(String text) {
    this.text = text;
    this.position = 0;
  }

  @Override
  public char readChar() throws OctoException {
    if (position >= text.length()) {
      throw new EndOfInput("End of string");
    }
    return text.charAt(position++);
  }

  @Override
  public boolean isComplete() {
    // Becomes true once every char is read, and an empty string is complete at once.
    return position >= text.length();
  }
}
