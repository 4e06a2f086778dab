package prirono.client;

import prirono.util.xml.XmlNode;

/**
 * One session's xml channel: nodes given to dispatch are processed by the channel, and the nodes
 * it produces go to its handler. Registering a receiver sets that handler; messages and sent
 * nodes go to dispatch unless the channel handles messages itself.
 */
public interface Exchange extends StreamPlayer, prirono.Lifecycle2 {
  void dispatch(XmlNode node);

  void setHandler(ProtocolHandler handler);

  default void setListener(ProtocolHandler listener) {
    setHandler(listener);
  }

  default void onMessage(XmlNode node) {
    dispatch(node);
  }

  @Override
  default void register(ProtocolHandler receiver) {
    setHandler(receiver);
  }

  @Override
  default void send(XmlNode out) {
    dispatch(out);
  }
}
