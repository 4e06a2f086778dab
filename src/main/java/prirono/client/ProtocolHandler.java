package prirono.client;

import prirono.util.xml.XmlNode;

/**
 * Receives the xml nodes of a connection or session. Implementations use different names for
 * the one entry point (handleNode, handleMessage, dispatch, handle); each name forwards to the
 * next, so a node given under any name reaches the one an implementation defines. An
 * implementation must define at least one of dispatch, handleNode and handleMessage.
 */
public interface ProtocolHandler {
  default void handle(XmlNode node) {
    dispatch(node);
  }

  default void dispatch(XmlNode node) {
    handleNode(node);
  }

  default void handleNode(XmlNode node) {
    handleMessage(node);
  }

  default void handleMessage(XmlNode node) {
    dispatch(node);
  }
}
