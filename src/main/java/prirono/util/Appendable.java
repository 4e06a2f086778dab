package prirono.util;

/**
 * Something that writes a text form of itself. Implementors override one of the appendTo
 * methods: by default the appender form goes through the sink form, and the sink form appends
 * toString().
 */
public interface Appendable {

  default AbstractAppender appendTo(AbstractAppender out) {
    appendTo((CharSink) out);
    return out;
  }

  default CharSink appendTo(CharSink out) {
    return out.append(toString());
  }
}
