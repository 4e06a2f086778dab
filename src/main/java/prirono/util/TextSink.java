/*
 * Accepts strings and single characters, each call returning an appender.
 */
package prirono.util;

/** Receives text. */
public interface TextSink {

  AbstractAppender append(String str);

  AbstractAppender append(char ch);

  AbstractAppender appendString(String str);
}
