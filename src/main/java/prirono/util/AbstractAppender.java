package prirono.util;

/**
 * A character sink whose append methods return the appender, so calls chain. Subclasses provide
 * append(char) and append(String); everything else is built on them.
 */
public abstract class AbstractAppender extends CharSink {

  @Override
  public abstract AbstractAppender append(char ch);

  @Override
  public abstract AbstractAppender append(String str);

  @Override
  public AbstractAppender append(char[] chars, int offset, int length) {
    return append(new String(chars, offset, length));
  }

  @Override
  public AbstractAppender append(Object obj) {
    super.append(obj);
    return this;
  }

  @Override
  public AbstractAppender appendRepeated(char chr, int repeat) {
    super.appendRepeated(chr, repeat);
    return this;
  }

  @Override
  public AbstractAppender append(long l) {
    super.append(l);
    return this;
  }

  @Override
  public AbstractAppender appendCodePoint(int cp) {
    super.appendCodePoint(cp);
    return this;
  }

  @Override
  public AbstractAppender append(String s, int start, int end) {
    return append(s.substring(start, end));
  }

  @Override
  public AbstractAppender appendInt(int x) {
    return append(String.valueOf(x));
  }

  @Override
  public AbstractAppender appendString(String str) {
    return append(str == null ? "(null)" : str);
  }

  public AbstractAppender appendChar(char ch) {
    return append(ch);
  }

  public AbstractAppender appendLong(long l) {
    return append(l);
  }

  public AbstractAppender appendDecimal(long l) {
    return append(String.valueOf(l));
  }

  public AbstractAppender appendText(String str) {
    return appendString(str);
  }

  /** Appends a value: Appendable objects write themselves, anything else its string form. */
  public AbstractAppender appendValue(Object value) {
    if (value instanceof Appendable) {
      return ((Appendable) value).appendTo(this);
    }
    return append(value);
  }

  public AbstractAppender appendValue(long value) {
    return append(value);
  }

  public AbstractAppender put(Object value) {
    return appendValue(value);
  }

  /** Appends the text of this appender to a. */
  public AbstractAppender appendTo(AbstractAppender a) {
    return a.appendString(toString());
  }
}
