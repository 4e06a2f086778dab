package prirono.util.xml;

import prirono.collect.util.Collection;
import prirono.collect.util.DoublyLinkedList;
import prirono.collect.util.IIterator;
import prirono.collect.util.MapCollection;
import prirono.util.CharSink;
import prirono.util.StringSplitter;

/**
 * Escaping helpers for XML text and attribute values.
 */
public final class XmlEscaper {
  /**
   * Interned so XmlWriter can compare newline strings by identity.
   */
  public static final String LINE_SEPARATOR =
          System.getProperty("line.separator").intern();

  /**
   * Elements must be XmlNode or NodeWrapper; anything else fails the cast.
   */
  public static DoublyLinkedList toNodeList(Collection v) {
    DoublyLinkedList list = new DoublyLinkedList();
    IIterator iterator = v.iterator();
    while (iterator.hasNext()) {
      Object elem = iterator.next();
      if (elem instanceof XmlNode) list.add(elem);
      else list.add(((NodeWrapper) elem).unwrap());
    }
    return list;
  }
  /**
   * ASCII below 0x7F passes unless listed in force. '&' and control characters other than tab, CR
   * and LF are always escaped. From 0x7F up, printable code points pass unless force0x7F is set.
   * Escapes use the map for BMP characters except '\'', otherwise a number: decimal below 1000,
   * else hex, so a forced 0x7F gives "&#127;".
   */
  public static CharSink escapeChars(CharSink out, String text, String force, boolean force0x7F, MapCollection entities) {

      if (entities == null) entities = XmlEntities.ESCAPES;
      for (int i = 0; i < text.length(); i++) {
        int cp = text.codePointAt(i);
        if (cp < 0x7F) {
          if (cp != '&') {
            char ch = (char) cp;
            if ((force.indexOf(ch) < 0)
                && ((cp >= ' ') || (cp == '\r') || (cp == '\n') || (cp == 9))) { // '\t'
              out.write(ch);
              continue;
            }
          }
        }
        else {
          // codePointAt returns the whole code point at a high surrogate.
          if (cp > 0xFFFF) i++;     // skip the second half of a surrogate pair
          if (!force0x7F && StringSplitter.isPrintable(cp)) {
            out.writeCodePoint(cp);
            continue;
          }
        }
        out.write('&');
        String entity = null;
        if ((cp != '\'') && (cp <= 0xFFFF)) entity = (String) entities.get((char) cp);
        if (entity != null) out.append(entity);
        else {
          out.write('#');
          if (cp < 1000) out.append(cp);
          else out.write('x').append(Integer.toHexString(cp));
        }
        out.write(';');
      }
      return out;
  }
  /**
   * The fast path quotes with whichever quote the value lacks, and a value with both is escaped
   * instead. Newline is escaped so that it survives XmlParser, which turns a literal newline into
   * a space.
   */
  public static CharSink writeAttributeValue(CharSink out, String value, boolean force0x7F, MapCollection escapes) {
    // Fast path for simple attribute values
    if ((value.indexOf('<') < 0) && (value.indexOf('&') < 0)
            && (value.indexOf('\n') < 0) && StringSplitter.isAscii(value)) {
      if (value.indexOf('\"') < 0) {
        return out.write('\"').append(value).write('\"');
      }
      else if (value.indexOf('\'') < 0) {
        return out.write('\'').append(value).write('\'');
      }
    }
    escapeChars(out.write('\"'), value, "&<\"\n", force0x7F, escapes).write('\"');
    return out;
  }
}
