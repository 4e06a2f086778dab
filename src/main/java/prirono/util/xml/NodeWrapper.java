package prirono.util.xml;

/** Holds an XML node for someone else. */
public interface NodeWrapper {

  /** The node held. */
  XmlNode unwrap();
}
