package prirono.util.xml;

/** An XML node that can be changed. */
public interface MutableNode {

  XmlNode setAttribute(String key, String value);

  XmlNode addChild(XmlNodeView child);
}
