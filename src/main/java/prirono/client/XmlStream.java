package prirono.client;

import prirono.util.xml.XmlNode;

/**
 * A session opened from this side: it is registered with the manager, gets the remote nodes of
 * its id as messages, and is closed when it stops.
 */
public interface XmlStream extends Exchange, SessionHandler {
  @Override
  default void onNode(XmlNode node) {
    onMessage(node);
  }

  @Override
  default void onReady() {
  }

  void close();
}
