package prirono.util;

/** Something that writes its text form to an appender. */
public interface TextWritable {

  AbstractAppender writeTo(AbstractAppender to);
}
