package prirono.util.xml;

/** Something that can turn itself into an XML node. */
public interface XmlSerializable {

  XmlNode toXmlNode();
}
