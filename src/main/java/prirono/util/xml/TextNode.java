package prirono.util.xml;

import prirono.util.LocatedInput;

/** A text node: it has text, no attributes and no children. */
public class TextNode extends XmlNode {

  public static final String NAME = "<text>";

  private final String text;

  public TextNode(LocatedInput location, String text) {
    super(NAME, null, null, location);
    this.text = text;
  }

  @Override
  public String getText() {
    return text;
  }
}
