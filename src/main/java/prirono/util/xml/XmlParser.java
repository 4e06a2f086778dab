/*
 * Parses XML text from a CharDecoder into a tree of XmlNode and TextNode objects and returns the
 * single top-level element. The public entry points build a parser, which runs parseDocument, then
 * expectEndOfInput, then parseContent. parseContent recurses once per element through a child
 * XmlBuilder and returns each end tag it meets to its caller, which checks the tag against the
 * open element. Entity references expand through short-lived sub-parsers that share the entity map
 * and the root parser's expansion counter. readName interns every name, so tags are compared with
 * ==.
 */
package prirono.util.xml;

import java.io.File;
import java.io.UnsupportedEncodingException;

import prirono.Assertions;
import prirono.collect.util.HashMap;
import prirono.collect.util.ListMap;
import prirono.util.CharDecoder;
import prirono.util.CharReader;
import prirono.util.IndexedLocation;
import prirono.util.Location;
import prirono.util.LocatedInput;
import prirono.util.OctoException;
import prirono.util.StringCase;
import prirono.util.TextBuilder;
import prirono.util.Check;
import prirono.util.StringSource;
import prirono.util.FileUtil;

/**
 * Reads XML text into XmlNode structures. Internal entity declarations, CDATA
 * sections, comments and processing instructions are handled; external
 * entities are rejected. An optional lenient mode tolerates unmatched end tags.
 */
public final class XmlParser extends CharReader {
  /**
   * Location that parseString uses, since a plain string has no file behind it.
   */
  public static final IndexedLocation UNSPECIFIED_STREAM = new IndexedLocation("Unspecified XML stream");
  private static final int MAX_ENTITY_EXPANSIONS = 64000;  // entity expansions allowed per document
  private boolean     lenient;          // Lenient parsing mode
  private boolean     html;             // HTML parsing mode
  private boolean     keepComments;     // Keep comments
  private File        baseDir;          // Directory of the source file
  private String      unmatchedTag; // First unclosed tag in lenient mode
  private HashMap     entities;   // Map of name to String or Character for entities
  /**
   * Sub-parsers copy the parent's root, so every expansion in one document is counted on the same
   * object.
   */
  private XmlParser   root = this;      // Parser of the whole document
  private int         expansionCount;   // Entity expansions so far (kept by the root parser)
  private int         depth;            // Nesting depth of entity expansion
  /**
   * Always throws, so any non-quoted entity or DOCTYPE identifier that reaches it ends the parse.
   * The return type lets each call sit where a value is expected.
   */
  private EndOfStreamException parseExternalEntity() throws OctoException {
    throw new OctoException(location, "External entities are not supported");
  }
  /**
   * Reads ENTITY declarations and comments of an internal DTD subset and stops at the first
   * non-space character that is not '<', normally ']', which it leaves for the caller. Any other
   * declaration type is rejected. With closeRequired false, reaching end of input inside the
   * subset is an error.
   */
  private void parseDtdSubset(Location startLoc, boolean closeRequired) throws OctoException {
    while (true) {
      skipSpace(false);
      if (!closeRequired) checkNotEof(startLoc, "Internal DTD fragment");
      if (current != '<') break;
      Location declLoc = location;

      // advance consumes the '<', and expectChar then consumes the '!' and checks it.
      advance();
      expectChar("<", '!');
      // A '-' after "<!" opens a comment, which parseComment consumes through "-->".
      if (current == '-') {
        parseComment(declLoc);
      }
      else {
        String declObject = readName();
        if (!declObject.equals("ENTITY"))
          throw new OctoException(declLoc, "<!" + declObject + "...> is not supported.");
        // <!ENTITY NAME "value"> or <!ENTITY NAME SYSTEM ...>
        String entName = readName();
        if (current == '\'' || current == '"') {
          // Mode 12 decodes character references but keeps named references literally, so those
          // are resolved only when the entity is used. For example, "&#65;&amp;" is stored as
          // "A&amp;".
          entities.put(entName, readQuotedValue(12));
        }
        else {
          entities.put(entName, parseExternalEntity());
        }
        expectChar("<!ENTITY...", '>');
      }
    }
  }
  /**
   * Reads mixed content into builder until an end tag or end of input. It returns the end tag's
   * name, "" for "</>", or null at end of input, and leaves the end tag's '>' for the caller.
   * state is non-null only at document level, where DOCTYPE and the XML declaration may fill it
   * in.
   */
  private String parseContent(ParseState state, XmlBuilder builder) throws OctoException {
    xmlLoop:
    while ( true )
    {
      switch (current) {
        case ' ':
        case '\r':
        case '\n':
        case 9: //'\t'
          // Whitespace goes to the builder one character at a time rather than through beginText.
          builder.appendChar(advance());
          continue;
        case '<': {
          advance();
          Location elemLoc = location;
          String elemName;
          XmlBuilder childBuilder;
          HashMap elemAttrs;
          switch (current) {
            // <tag
            default: {
              elemName = readName();

              // The child builder starts with the parent's hasText flag, so text mode is inherited
              // by nested elements.
              childBuilder = new XmlBuilder(this);
              childBuilder.hasText = builder.hasText;
              // In html mode a text-container element marks only its own content as text, while a
              // text-propagating one also marks the parent builder.
              if (html && !builder.hasText) {
                String type = StringCase.normalize(elemName).intern();
                if (Check.isTextContainer(type)) {
                  childBuilder.hasText = true;
                }
                else if (Check.isTextPropagating(type)) {
                  childBuilder.hasText = true;
                  builder.hasText = true;
                }
              }
              elemAttrs = new HashMap(8);
              parseAttributes(elemAttrs);
              if (current == '/') {
                advance();
                expectChar("<" + elemName + ".../", '>');
              }
              else {
                expectChar("<" + elemName + "...", '>');
                String tag = parseContent(null, childBuilder);
                // == works because readName interns names. "" is the abbreviated "</>", which
                // closes whatever element is open.
                if (tag == elemName || tag == "") {
                  expectChar("</" + tag, '>');
                }
                else if (lenient) {
                  builder.addNode(new XmlNode("-"+elemName, elemAttrs, null, elemLoc));
                  builder.append(childBuilder);           // uses childBuilder AS the insertion
                  if (unmatchedTag == null) unmatchedTag = elemName;
                  return tag;
                }
                else if (tag == null) {
                  throw new OctoException(location, "EOF with missing </" + elemName + ">");
                }
                else {
                  throw new OctoException(location, "Expected </" + elemName + ">, not </" + tag + ">");
                }
              }
              builder.addNode(new XmlNode(elemName, elemAttrs, childBuilder.build(), elemLoc));
              break;
            }
            // <!DOCTYPE...>, <![CDATA[...]]>
            case '!': {       // includes comments
              advance();
              switch (current) {
                default: {
                  elemName = readName();
                  // Apart from comments and CDATA, a "<!" declaration is accepted only at document
                  // level, and there only DOCTYPE.
                  if (state != null) {
                    if (elemName.equals("DOCTYPE")) {
                      state.doctypeName = readName();
                      // Anything after the DOCTYPE name other than '[' or '>' is an external
                      // identifier, which parseExternalEntity rejects.
                      if (current != '[' && current != '>') {
                        state.doctypeId = parseExternalEntity();
                      }
                      if (current == '[') {
                        advance();
                        parseDtdSubset(location, false);
                        expectChar("internal DTD fragment", ']');
                      }
                      expectChar("<!DOCTYPE...", '>');
                    }
                    else {
                      throw new OctoException(location, "<!" + elemName + "...> cannot be parsed");
                    }
                  }
                  else {
                    throw new OctoException(elemLoc, "<!" + elemName + "...> not allowed inside element");
                  }
                  break;
                }
                case '[': {
                  advance();
                  {
                    String cdata = readName();
                    if (!cdata.equals("CDATA")) {
                      throw new OctoException(elemLoc, "<![" + cdata + "[...]]> sections are not supported");
                    }
                  }
                  expectChar("<![CDATA", '[');
                  Location textLoc = location;    // Text location = after CDATA to be consistent with comment locations.
                  {
                    TextBuilder cdata = new TextBuilder();
                    // The section ends at the first "]]>". Extra ']' characters before it are
                    // kept: for "]]]>" the inner loop appends one ']' and then sees '>'. A "]]"
                    // not followed by '>' appends one ']' inside the inner loop and one after it,
                    // so "a]]b" keeps both.
                    while (true) {
                      char cur = advance();
                      if (cur == ']') {
                        if (current == ']') {
                          advance();
                          while (true) {
                            if (cur == current) {
                              cdata.append(advance());
                            }
                            else if (current == '>') {
                              advance();
                              builder.addNode(new TextNode(textLoc, cdata.toString()));
                              continue xmlLoop;
                            }
                            else {
                              cdata.append(cur);
                              break;
                            }
                          }
                        }
                      }
                      cdata.append(cur);
                      checkNotEof(elemLoc, "CDATA");
                    }
                  }
                }
                // The CDATA branch leaves only through continue xmlLoop or an exception, so it
                // never falls into this case.
                case '-': // comments
                {
                  String comment = parseComment(elemLoc);
                  // parseComment returns null when keepComments is off, and then no node is added.
                  if (comment != null) {
                    ListMap attrs = new ListMap(1);
                    attrs.put("text", comment);
                    builder.addNode(new XmlNode("!--", attrs, elemLoc));
                  }
                  break;
                }
              }
              break;
            }
            // <?xml?>
            case '?': {
              advance();
              elemName = readName();
              if (elemName.equals("xml")) {
                {
                  // At document level the XML declaration's attributes are stored in the state's
                  // map. Elsewhere they are parsed into a throwaway map.
                  if (state != null) {
                    elemAttrs = state.attributes;
                  }
                  else {
                    elemAttrs = new HashMap(8);
                  }
                  parseAttributes(elemAttrs);
                  expectChar("<?xml...", '?');
                  // When the decoder reports that it needs more input, the declared encoding may
                  // swap in a fallback decoder before the rest is read. An unsupported name keeps
                  // the current decoder.
                  if (source.needsMoreInput()) {
                    Object encode = elemAttrs.get("encoding");
                    if (encode instanceof String) {
                      try {
                        CharDecoder fb = source.fallbackFor((String) encode);
                        if (fb != null) source = fb;
                      } catch (UnsupportedEncodingException e) { }
                    }
                  }
                  expectChar("<?xml...?", '>');
                }
                break;
              }
              else {
                // Any other processing instruction becomes a node named "?" plus its target, with
                // the text up to "?>" stored under "data".
                String piName = elemName;
                TextBuilder sb = new TextBuilder();
                do {
                  char pi = advance();
                  checkNotEof(elemLoc, "Processing instruction");
                  if (pi == '?') {
                    if (current == '>') {
                      advance();
                      sb.trim().toString();
                      elemAttrs = new HashMap(1);
                      elemAttrs.put("data", sb.toString());
                      builder.addNode(new XmlNode("?" + piName, elemAttrs, null, elemLoc));
                      continue xmlLoop;
                    }
                  }
                  sb.append(pi);
                } while (true);
              }
            }
            // </>
            case '/':  {
              // The '>' of the end tag is checked by the caller. unmatchedTag is cleared because
              // an end tag has now been reached.
              advance();
              if (current == '>') elemName = "";
              else elemName = readName();
              // expect ">", cannot be done now
              unmatchedTag = null;
              return elemName;
            }
          }
          break;
        }
        case '&': {
          advance();
          if (current == '#')  builder.beginText(location).appendCodePoint(parseCharRef());
          else {
            Object eval = readEntityRef();
            if (eval instanceof Character) {
              builder.beginText(location).append(((Character) eval).charValue());
            }
            else {
              // A String entity is parsed as markup by a sub-parser that writes into the same
              // builder, so an entity may contain elements and further references. The
              // sub-parser's constructor enforces the depth and expansion limits.
              XmlParser subParser = new XmlParser(this, new StringSource((String )eval));
              subParser.expectEndOfInput(null, builder);
            }
          }
          break;
        }

        case '\ufffe': return unmatchedTag = null;

        default: {
          // A text run continues until '<', '&' or end of input, so references and markup are
          // handled by the other cases.
          TextBuilder sb = builder.beginText(location);
          do {
            sb.append(advance());
          } while ((current != '<') && (current != '&') && (current != '\ufffe'));
          break;
        }
      }
    }
  }
  /**
   * The default entities are installed before any content, so a DTD subset read later can override
   * them by name.
   */
  private ParseState parseDocument() throws OctoException {
    ParseState state = new ParseState();
    XmlBuilder builder = new XmlBuilder(this);
    initEntities();
    expectEndOfInput(state, builder);
    state.children = builder.build();
    return state;
  }
  /**
   * Reads name=value pairs while the next character can start a name. In lenient mode a name
   * without '=' gets the value "". Keys are interned, and a repeated key throws.
   */
  private void parseAttributes(HashMap attributes) throws OctoException {
    while (isNameStart(current)) {
      String key = readName().intern();
      String val;
      if (lenient && current != '=') val = "";
      else {
        expectChar(key, '=');
        // Mode 11 expands references, rejects a literal '<' and turns literal tab, CR and LF into
        // spaces.
        val = readQuotedValue(11);
      }
      if (attributes.containsKey(key))
        throw new OctoException(location, "\n" + key + " attribute multiply defined");
      else
        attributes.put(key, val);
    }
  }
  /**
   * Requires exactly one top-level item; otherwise the error points at the first item when it
   * carries a location. For "<a/><b/>" the message is "XML file has 2 elements".
   */
  private XmlNode parseRootElement() throws OctoException {
    ParseState state = parseDocument();
    if (state.children.size() != 1) {
      LocatedInput errorLoc = location;
      if (state.children.size() > 0) {
        Object o = state.children.get(0);
        if (o instanceof LocatedInput) errorLoc = (LocatedInput) o;
      }
      throw new OctoException(errorLoc, "XML file has "+state.children.size()+" elements");
    }
    return (XmlNode) state.children.get(0);
  }
  private XmlParser(Location loc, CharDecoder source) throws OctoException {
    super(loc, source, true);
    setSource(location);
  }
  /**
   * A non-cyclic chain of entity references cannot nest deeper than the number of defined
   * entities, so passing that depth means recursion. Every expansion in the document also
   * increments the root's counter, which is capped at MAX_ENTITY_EXPANSIONS.
   */
  private XmlParser(XmlParser parent, CharDecoder source) throws OctoException {
    this(parent.location, source);
    entities = parent.entities;
    root = parent.root;
    depth = parent.depth + 1;
    if (depth > entities.size())
      throw new OctoException(location, "Recursive entity reference");
    if (++root.expansionCount > MAX_ENTITY_EXPANSIONS)
      throw new OctoException(location, "Too many entity expansions");
  }
  /**
   * baseDir is the directory of the source file, or FileUtil.DEFAULT_DIR when the file has no
   * parent. It stays unset when the location has no file.
   */
  private void setSource(Location loc) {
    location = loc;
    File file = loc.getFile();
    if (file != null) {
      baseDir = file.getParentFile();
      if (baseDir == null) baseDir = FileUtil.DEFAULT_DIR;     // no parent: use the default directory
    }
  }
  private void initEntities() {
    if (entities == null)
      entities = new HashMap(XmlEntities.DEFAULT_ENTITIES.size());
    entities.putAll(XmlEntities.DEFAULT_ENTITIES);
  }
  private static final String NMCHAR = ".:+-_~";
  /**
   * True for a non-empty string made only of letters, digits and the characters in NMCHAR: "a.b-1"
   * passes, while "a b" and "" do not.
   */
  public static final boolean isNmToken(String token) {
    if (token.length() == 0) return false;
    for (int i = 0; i < token.length(); i++) {
      char ch = token.charAt(i);
      if (!Character.isLetterOrDigit(ch) && (NMCHAR.indexOf(ch) < 0)) {
        return false;
      }
    }
    return true;
  }
  /**
   * Allows letters, marks and digits of any script, and among punctuation only '-', '_', ':' and
   * '.'.
   */
  private static boolean isNameChar(char c) {
    switch (Character.getType(c)) {
      case Character.DASH_PUNCTUATION:
        return c == '-';
      case Character.CONNECTOR_PUNCTUATION:
        return c == '_';
      case Character.OTHER_PUNCTUATION:
        return (c == ':') || (c == '.');
      case Character.UPPERCASE_LETTER:
      case Character.LOWERCASE_LETTER:
      case Character.TITLECASE_LETTER:
      case Character.MODIFIER_LETTER:
      case Character.OTHER_LETTER:
      case Character.NON_SPACING_MARK:
      case Character.ENCLOSING_MARK:
      case Character.COMBINING_SPACING_MARK:
      case Character.DECIMAL_DIGIT_NUMBER:
      case Character.LETTER_NUMBER:
        return true;
      default:
        return false;
    }
  }
  private static boolean isNameStart(char c) {
    return (Character.isLetter(c)) || (c == '_') || (c == ':');
  }
  private static char normalizeAttrChar(char c) {
    switch (c) {
      case '\r':
      case '\n':
      case 9: //'\t'
        return ' ';
      default:
        return c;
    }
  }
  /**
   * A null return means input ended with every element closed; any returned tag is a stray end
   * tag. After a lenient recovery the message names the first unclosed tag.
   */
  private void expectEndOfInput(ParseState state, XmlBuilder builder) throws OctoException {
    String tag = parseContent(state, builder);
    if (tag != null) {
      if (unmatchedTag != null)
        throw new OctoException(this.location, "Expected </" + unmatchedTag + ">, not </" + tag + ">");
      else
        throw new OctoException(this.location, "Expected EOF, not </" + tag + ">");
    }
  }
  private void checkNotEof(Location startLoc, String context) throws OctoException {
    if (current == '\ufffe')
      throw new OctoException(startLoc, context + " does not termintate until EOF");
  }
  /**
   * Reads a value in either quote, or unquoted up to whitespace, a quote, '=' or an angle bracket,
   * and skips whitespace and comments on both sides. defaultMode decides how readTextUntil treats
   * '&' and other characters.
   */
  private String readQuotedValue(int defaultMode) throws OctoException {
    skipSpace(true);
    Location startLoc = location;
    String stopChars;
    switch (current) {
      case '>':
        advance();
        throw new OctoException(this, "String expected");
      case '\"':
        advance();
        stopChars = "\"";
        break;
      case '\'':
        advance();
        stopChars = "'";
        break;
      default:
        stopChars = " \"'=\t\r\n<>";
        break;
    }
    TextBuilder sb = new TextBuilder();
    readTextUntil(defaultMode, stopChars, sb);
    // Identity against the same literal picks out the unquoted case. Only quoted values need a
    // closing quote, which is then consumed.
    if (stopChars != " \"'=\t\r\n<>") {
      checkNotEof(startLoc, new StringBuilder(stopChars).append("-delimited string").toString());
      advance();
    }
    skipSpace(true);
    return sb.toString();
  }
  private void expectChar(String context, char c) throws OctoException {
    if (advance() != c)
      throw new OctoException(this, "Expected '" + c + "'" + " after " + context);
  }
  /**
   * Skips whitespace and '#' comments to end of line. With doSkipComments set it also skips
   * "<!--...-->", and a '<' not followed by '!' then throws; without the flag it stops at '<' and
   * leaves it unconsumed.
   */
  private void skipSpace(boolean doSkipComments) throws OctoException
  {
    do {
      switch (current) {
        // The usual suspects
        case ' ':
        case '\r':
        case '\n':
        case 9: //'\t'
          advance();
          break;
        // Unix line comments
        case '#':
          do { advance(); } while ((current != '\n') && (current != '\uFFFE'));
          break;
        // SGML comments
        case '<':
          if (!doSkipComments) return;
          advance();
          expectChar("<...<", '!');
          parseComment(location);
          break;

          // Stop without side effects
        default:
          return;
      }
    } while (true);
  }

  /**
   * Appends characters to sb until one in stopChars or end of input, and consumes neither. Mode 10
   * copies '&' as plain text. Mode 11 (attributes) expands references and normalizes whitespace.
   * Mode 12 (entity values) decodes character references and keeps named ones literally.
   */
  private void readTextUntil(int defaultMode, String stopChars, TextBuilder sb) throws OctoException
  {
    do {
      if (stopChars != null)
        if (stopChars.indexOf(current) != -1)
          break;
      if (current == '\uFFFE')
        break;
      char c = advance();
      if ((c == '&') && (defaultMode != 10)) {
        // Character references bypass normalizeAttrChar, so "&#10;" keeps a newline in an
        // attribute while a literal newline becomes a space.
        if (current == '#') sb.appendCodePoint(parseCharRef());
        else {
          if (defaultMode == 12) sb.append('&');     // Keep '&' literally in entity values
          else {
            if (defaultMode != 11) {
              // Only mode 11 is expected past this point; any other mode fails the assertion.
              Assertions.assertTrueOrThrow(false, "prirono.util.xml.XmlParser.java(XmlParser.java:460)");
            }
            Object entity = readEntityRef();
            if (entity instanceof Character) {
              sb.append(normalizeAttrChar(((Character) entity).charValue()));
            }
            else if (entity instanceof String) {
              // A String entity is re-read in the same mode with no stop characters, so its whole
              // text is appended, including any references inside it.
              XmlParser subParser = new XmlParser(this, new StringSource((String) entity));
              subParser.readTextUntil(defaultMode, null, sb);
            }
            else {
              throw new OctoException(location, "External entities not allowed in attributes");
            }
          }
        }
      } else {
        if (defaultMode == 11) {
          if (c == '<') throw new OctoException(this, "< must be escaped as &lt; in attribute strings");
          // Literal tab, CR and LF become spaces in attribute values.
          sb.append(normalizeAttrChar(c));
        }
        else {
          sb.append(c);
        }
      }
    } while (true);
  }
  /**
   * Reads one name, then skips whitespace and comments after it. The result is interned so that
   * callers can compare names with ==.
   */
  private String readName() throws OctoException {
    char c = advance();
    if (!isNameStart(c)) throw new OctoException(this, "An XML name was expected here");
    TextBuilder sb = new TextBuilder();
    sb.append(c);
    while (isNameChar(current)) {
      sb.append(advance());
    }
    skipSpace(true);
    return sb.toString().intern();
  }
  /**
   * The value is a Character for a single-character entity or a String for text that still needs
   * expanding.
   */
  private Object readEntityRef() throws OctoException {
    String entName = readName();
    expectChar("&" + entName, ';');
    Object val = entities.get(entName);
    if (val == null) throw new OctoException(location, "Unknown entity reference &" + entName + ";");
    return val;
  }
  /**
   * Decimal "&#65;" and hex "&#x41;" both give 65. Only a lowercase 'x' starts the hex form.
   */
  private int parseCharRef() throws OctoException {
    advance();        // First # ignored
    int value = 0;    // decoded value
    if (Character.isDigit(current)) {
      do {
        int digit = Character.digit(advance(), 10);
        value = value * 10 + digit;
      } while (Character.isDigit(current));
    }
    else {
      expectChar("&#", 'x');
      do {
        // Hex digits are read until the first non-hex character, which must be ';'. So "&#x;"
        // gives 0.
        int digit = Character.digit(current, 16);
        if (digit == -1) break;
        value = value * 16 + digit;
        advance();
      } while (true);
    }
    expectChar("&#xxx", ';');
    return value;
  }
  /**
   * Called with "<!" already consumed. It checks "--", reads up to the first "--", which must be
   * followed by '>', and returns the text only when keepComments is set.
   */
  private String parseComment(Location startLoc) throws OctoException {
    expectChar("<!", '-');
    expectChar("<!-", '-');
    TextBuilder sb = null;
    if (keepComments) sb = new TextBuilder();
    while (true) {
      char c = advance();
      if (c == '-') {
        if (current == '-') break;
      }
      if (sb != null) sb.append(c);
      checkNotEof(startLoc, "XML comment");
    }
    advance();
    expectChar("<!--...--", '>');
    return (sb != null) ? sb.toString() : null;
  }
  /**
   * Comments are dropped.
   */
  public static XmlNode parse(Location location, CharDecoder source) throws OctoException {
    return parseStream(location, source, false);
  }
  public static XmlNode parseStream(Location location, CharDecoder source, boolean keepComments) throws OctoException {
    XmlParser parser = new XmlParser(location, source);
    parser.keepComments = keepComments;
    return parser.parseRootElement();
  }
  public static XmlNode parseString(String string) throws OctoException {
    return parse(UNSPECIFIED_STREAM, new StringSource(string));
  }
}
