package prirono.client;

import prirono.util.xml.XmlNode;

/**
 * The channel a protocol session talks through: the session registers to receive the nodes that
 * arrive and sends its own.
 */
public interface Transport {
  void register(ProtocolHandler receiver);

  void send(XmlNode out);
}
