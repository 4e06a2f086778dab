package prirono.client;

import prirono.util.xml.XmlNode;

/**
 * A session registered with a ClientSessionManager under its id.
 */
public interface SessionHandler extends prirono.Lifecycle2 {
  /** A node for this session's id arrived from the remote end. */
  void onNode(XmlNode node);

  /** The manager flushed: the connection is ready. */
  void onReady();
}
