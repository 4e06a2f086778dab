package prirono.util;

/** Something that writes itself to a char sink. */
public interface CharAppendable {

  CharSink appendTo(CharSink out);
}
