/*
 * Writes every chained append of AbstractAppender straight into a StringBuilder, and each override
 * narrows the return type so chains keep builder methods such as trim and finish. appendString
 * writes a null as "(null)", while plain append(String) leaves a null to StringBuilder.
 */
package prirono.util;

/** A growable text buffer (on a StringBuilder) whose appends chain and return the builder. */
public final class TextBuilder extends AbstractAppender {

  private final StringBuilder sb;

  public TextBuilder() {
    sb = new StringBuilder();
  }

  public TextBuilder(int capacity) {
    // A negative capacity is clamped to zero, because StringBuilder would throw
    // NegativeArraySizeException.
    sb = new StringBuilder(Math.max(0, capacity));
  }

  public TextBuilder(String initial) {
    sb = new StringBuilder(initial);
  }

  @Override
  public TextBuilder append(char ch) {
    sb.append(ch);
    return this;
  }

  @Override
  public TextBuilder append(String str) {
    sb.append(str);
    return this;
  }

  @Override
  public TextBuilder append(char[] chars, int offset, int length) {
    sb.append(chars, offset, length);
    return this;
  }

  @Override
  public TextBuilder append(Object obj) {
    // Returns this so that a chain keeps the TextBuilder type.
    super.append(obj);
    return this;
  }

  @Override
  public TextBuilder appendRepeated(char chr, int repeat) {
    // Reserves room once so a long repeat does not regrow the buffer, and a zero or negative
    // repeat appends nothing.
    sb.ensureCapacity(sb.length() + Math.max(0, repeat));
    for (int i = 0; i < repeat; i++) {
      sb.append(chr);
    }
    return this;
  }

  @Override
  public TextBuilder append(long l) {
    sb.append(l);
    return this;
  }

  public TextBuilder append(int i) {
    sb.append(i);
    return this;
  }

  @Override
  public TextBuilder appendCodePoint(int cp) {
    sb.appendCodePoint(cp);
    return this;
  }

  /** Appends the description of a location. */
  public TextBuilder appendLocation(Location location) {
    // A null location is written as "(null)" by way of appendString.
    return appendString(location == null ? null : location.describe());
  }

  public TextBuilder putCodePoint(int cp) {
    return appendCodePoint(cp);
  }

  @Override
  public TextBuilder append(String s, int start, int end) {
    sb.append(s, start, end);
    return this;
  }

  @Override
  public TextBuilder appendInt(int x) {
    sb.append(x);
    return this;
  }

  @Override
  public TextBuilder appendString(String str) {
    sb.append(str == null ? "(null)" : str);
    return this;
  }

  @Override
  public TextBuilder appendChar(char ch) {
    sb.append(ch);
    return this;
  }

  @Override
  public TextBuilder appendLong(long l) {
    sb.append(l);
    return this;
  }

  @Override
  public TextBuilder appendDecimal(long l) {
    sb.append(l);
    return this;
  }

  @Override
  public TextBuilder appendText(String str) {
    return appendString(str);
  }

  @Override
  public TextBuilder appendValue(Object value) {
    super.appendValue(value);
    return this;
  }

  @Override
  public TextBuilder appendValue(long value) {
    sb.append(value);
    return this;
  }

  @Override
  public TextBuilder put(Object value) {
    return appendValue(value);
  }

  @Override
  public void ensureCapacity(int minCapacity) {
    // minCapacity counts extra chars beyond the current length, not a total size.
    sb.ensureCapacity(sb.length() + minCapacity);
  }

  public int length() {
    return sb.length();
  }

  public boolean isEmpty() {
    return sb.length() == 0;
  }

  public void setCharAt(int index, char ch) {
    sb.setCharAt(index, ch);
  }

  public void setLength(int length) {
    sb.setLength(length);
  }

  public TextBuilder clear() {
    sb.setLength(0);
    return this;
  }

  /** Drops the last count chars (all of them if there are fewer). */
  public TextBuilder removeLast(int count) {
    // Clamping at zero stops a count larger than the length, such as 5 on "abc", from reaching
    // setLength as a negative value.
    sb.setLength(Math.max(0, sb.length() - count));
    return this;
  }

  /** Appends suffix unless the text already ends with it. */
  public TextBuilder ensureEndsWith(String suffix) {
    int n = suffix.length();
    // The last occurrence sits at length - n only when the text ends with suffix; for example,
    // "a.b." with "." gives 3 = 4 - 1. An empty suffix always matches, so nothing is appended.
    if (sb.length() < n || sb.lastIndexOf(suffix) != sb.length() - n) {
      sb.append(suffix);
    }
    return this;
  }

  /** Removes leading and trailing whitespace (chars up to ' '). */
  public TextBuilder trim() {
    int end = sb.length();
    // The tail is trimmed first so the head scan stops at the new end, and an all-blank text ends
    // up empty.
    while (end > 0 && sb.charAt(end - 1) <= ' ') {
      end--;
    }
    sb.setLength(end);
    int start = 0;
    while (start < end && sb.charAt(start) <= ' ') {
      start++;
    }
    if (start > 0) {
      sb.delete(0, start);
    }
    return this;
  }

  /** Ends building: the text is complete and returned. */
  public String finish() {
    return sb.toString();
  }

  @Override
  public String toString() {
    return sb.toString();
  }
}
