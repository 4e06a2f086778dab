/*
 * Writes an XmlNodeView tree as indented XML text into a CharSink. writeNode recurses over the
 * children: it writes text nodes through writeText, and elements through writeStartTag, then their
 * children, then writeEndTag. The flags chosen at construction decide line breaks, quoting,
 * escaping and end-tag style. The column field tracks the current output column across these
 * methods so that attribute lists can wrap near column 80. The visited set holds the open
 * elements, so a node that contains itself is cut off instead of recursing forever.
 */
package prirono.util.xml;

import prirono.LogFacade;
import prirono.collect.util.Comparators;
import prirono.collect.util.IIterator;
import prirono.collect.util.IMapIterator;
import prirono.collect.util.KeySet;
import prirono.collect.util.LookupIterator;
import prirono.collect.util.MapCollection;
import prirono.util.ArrayUtils;
import prirono.util.Check;
import prirono.util.CharSink;
import prirono.util.StringSplitter;
import prirono.util.TextBuilder;

/**
 * Formats an XML document to some character sink. Attribute lists are wrapped
 * when lines grow long, and child elements are placed on their own indented
 * lines. Escaping is done by XmlEscaper.
 */
public final class XmlWriter {
  public final CharSink out;
  public boolean abbreviateEnds = false;      // ... for </> rather than </ELEM>
  public boolean escapeUnicode = false;       // force all non-ASCII chars to &#x0F; entities
  public boolean breakLines = true;             // one tag per line
  public String newline = "\n";                 // defaults to '\n'; try XmlEscaper.LINE_SEPARATOR if you want
  public boolean collapseRepeats = false;     // elide repeats of more that three similarly named elements
  public boolean expandEmpty = false;         // never write self-closing tags
  public boolean unquotedAttrs = false;       // write name-token attribute values unquoted
  public boolean sortAttributes = true;       // sort attribute names on output
  public boolean indentChildren = true;
  public boolean strictNames = false;
  public final MapCollection entityMap = XmlEntities.ESCAPES;            // map of char to entity name strings
  /**
   * Elements whose start tag has been written and whose end tag has not.
   */
  private final KeySet visited = new KeySet();
  private int column = 0;                       // column that we've moved along in a line

  /**
   * The column parameter is the element's indentation, while this.column is the running output
   * column. Returns true only when the caller must write the children and an end tag.
   */
  private boolean writeStartTag(XmlNodeView node, int column) {
    String tagName = node.getName();
    // Comment nodes are written from their "text" attribute without escaping. The tag names are
    // compared by identity.
    if (tagName == "!--") {
      out.append("<!--");
      this.column += 4;
      writeText(node.getAttribute("text", " "), false);
      out.append("-->");
      this.column += 3;
      return false;
    }

    this.column += tagName.length() + 1;
    out.write('<').append(tagName);

    IMapIterator attrs;   // post-sort if necessary
    if (sortAttributes) {
      MapCollection map = node.getAttributes();
      String keys[] = new String[map.size()];
      map.keys(keys);
      ArrayUtils.sort(Comparators.NATURAL, keys);
      attrs = new LookupIterator(keys, map);        // post-sorted
    }
    else
      attrs = node.attributeIterator();
    // lineCol starts at the element's indentation for the first attribute and grows by one
    // separator plus each "name=value" length. For example, at indentation 2 a 30-character
    // attribute gives 32, and a 50-character one after it gives 83. That is over 80, so the line
    // breaks with 6 spaces and lineCol restarts at 56.
    int lineCol = -1;
    boolean hasUnquoted = false;
    while (attrs.hasNext()) {
      String attr = (String) attrs.next();
      String value = (String) attrs.getValue();
      if (lineCol != -1) lineCol++;
      else lineCol = column;

      TextBuilder sb = new TextBuilder();
      sb.append(attr).write('=');
      if (unquotedAttrs && XmlParser.isNmToken(value)) {
        sb.append(value);
        hasUnquoted = true;
      }
      else {
        XmlEscaper.writeAttributeValue(sb, value, escapeUnicode, entityMap);
        hasUnquoted = false;
      }

      if (breakLines) {
        lineCol += sb.length();
        if (lineCol > 80) {
          int indent = column + 4;
          if (lineCol > indent) {
            out.append(newline).repeat(' ', indent);
            // Set one less than indent because the separator space is still added to the column
            // below, though none is written after the break.
            this.column = indent - 1;
            lineCol = indent + sb.length();
          }
          else {
            out.write(' ');
          }
        }
        else {
          out.write(' ');
        }
      }
      else {
        out.write(' ');
      }

      out.append(sb.toString());
      this.column += sb.length() + 1;
    }

    if (node.childCount() == 0) {
      if (allowsSelfClose(tagName)) {
        // Only the last attribute's quoting matters here, because it sits next to "/>".
        if (hasUnquoted) {      // keep an unquoted value apart from "/>"
          this.column++;
          out.write(' ');
        }
        out.append("/>");
        this.column += 2;
        return false;
      }
    }

    // add fails when the node is already open higher up. The node is then closed at once with
    // "/CYCLE/>" and its children are not written.
    if (visited.add(node)) {   // detects circular structures
      out.write('>');
      this.column++;
      return true;
    }
    else {
      LogFacade.logMessage("Recursive XML detected!", 5, "XMLfmt");
      out.append("/CYCLE/>");
      this.column += 8;
      return false;
    }
  }
  /**
   * strictNames wins: only names that Check.isEmptyElement accepts self-close. Otherwise
   * expandEmpty turns self-closing off for every element.
   */
  private boolean allowsSelfClose(String tagName) {
    if (strictNames)
      return Check.isEmptyElement(tagName);
    else if (expandEmpty)
      return false;
    else
      return true;
  }
  private void writeEndTag(XmlNodeView node) {
    // Removing the node lets it appear again as a later sibling without being taken for a cycle.
    visited.remove(node);   // because of circular dependency detection
    if (abbreviateEnds) {
      out.append("</>");
      this.column += 3;
    }
    else {
      out.append("</").append(node.getName()).append(">");
      this.column += node.getName().length() + 3;
    }
  }
  private void writeSkipped(int column, String tagName, int count) {
    out.append(newline).repeat(' ', column).append("...");
    out.append(count).append(" more nodes with name '");
    out.append(tagName).append("'...");
  }
  /**
   * When newline is not "\n", each LF in the text is replaced by it. Identity comparison works
   * because LINE_SEPARATOR is interned. Afterwards the column is the length after the last LF, so
   * "ab\ncde" leaves it at 3.
   */
  private void writeText(String value, boolean escapeValue) {
    int lastNewline = value.lastIndexOf('\n');

    if ((newline != "\n") && (lastNewline >= 0)) {
      boolean first = true;
      for (String line : StringSplitter.splitOn(value, '\n', true)) {
        if (!first) out.append(newline);
        first = false;
        if (escapeValue) XmlEscaper.escapeChars(out, line, "&<>\r", escapeUnicode, entityMap);
        else out.append(line);
      }
    }
    else {
      if (escapeValue) XmlEscaper.escapeChars(out, value, "&<>\r", escapeUnicode, entityMap);
      else out.append(value);
    }
    if (lastNewline >= 0) column = value.length() - (lastNewline + 1);
    else column += value.length();
  }
  private boolean writeTextIfPresent(XmlNodeView node) {
    String text = node.getText();
    if (text != null) {
      writeText(text, true);
      return true;
    }
    else {
      return false;
    }
  }
  public void writeNode(int column, XmlNodeView node) {
    if (writeTextIfPresent(node)) {
      return;
    }
    if (!writeStartTag(node, column)) {
      return;
    }

    String lastSkipName = null;
    int repeatCount = 0;
    IIterator children = node.iterateChildren();
    boolean lastHadText = false;
    while (children.hasNext()) {
      XmlNodeView child = (XmlNodeView) children.next();
      // Only the first three of a run of same-named siblings are written; the rest are counted.
      // Five "item" children in a row print three items and then "...2 more nodes with name
      // 'item'...".
      if (collapseRepeats) {
        if (child.getName().equals(lastSkipName)) {
          repeatCount++;
          if (repeatCount > 3) {
            continue;
          }
        }
        else {
          if (repeatCount > 3) {
            repeatCount -= 3;
            writeSkipped(column + 2, lastSkipName, repeatCount);
          }
          lastSkipName = child.getName();
          repeatCount = 1;
        }
      }

      boolean hasText = child.getText() != null;
      // Line breaks go only between element siblings, so text stays inline with its neighbours.
      if (!lastHadText && breakLines && !hasText) {
        out.append(newline);
        if (indentChildren) { out.repeat(' ', column + 2); }
      }

      writeNode(column + 2, child);
      lastHadText = hasText;
    }

    if (collapseRepeats && repeatCount > 3) {
      writeSkipped(column + 2, lastSkipName, repeatCount - 3);
    }

    // An element with no children still gets a line break before its end tag when breakLines is
    // on.
    if (breakLines && !lastHadText) {
      out.append(newline);
      if (indentChildren) { out.repeat(' ', column); }
    }

    writeEndTag(node);
  }
  public void write(XmlNodeView doc) {
    writeNode(0, doc);
  }
  public XmlWriter(CharSink out) {
    this(out, 0);
  }
  /**
   * @param out
   * @param flags 1 = abbreviated end tags, 2 = no line breaks, 4 = escape non-ASCII,
   *              8 = platform line separator, 0x10 = collapse repeats, 0x20 = no self-closing tags,
   *              0x40 = unquoted attributes, 0x80 = unsorted attributes, 0x100 = no indentation
   */
  public XmlWriter(CharSink out, int flags) {
    this.out = out;
    abbreviateEnds = (flags & 1) != 0;
    escapeUnicode = (flags & 4) != 0;
    // Flags 2, 0x80 and 0x100 turn a default off, so their tests are inverted.
    breakLines = (flags & 2) == 0;
    newline = (flags & 8) != 0 ? XmlEscaper.LINE_SEPARATOR : "\n";
    collapseRepeats = (flags & 0x10) != 0;
    expandEmpty = (flags & 0x20) != 0;
    unquotedAttrs = (flags & 0x40) != 0;
    sortAttributes = (flags & 0x80) == 0;
    indentChildren = (flags & 0x100) == 0;
  }
}
