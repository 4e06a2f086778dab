package prirono.util.xml;

/** Something that can turn itself into an XML node; in a node list it stands for that node. */
public interface XmlSerializable extends NodeWrapper {

  XmlNode toXmlNode();

  @Override
  default XmlNode unwrap() {
    return toXmlNode();
  }
}
