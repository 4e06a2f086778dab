package prirono.util.xml;

/** Something that can be written out as an XML node. */
public interface XmlConvertible {

  XmlNode asXmlNode();
}
