package prirono.osa2.listeners;

import prirono.util.xml.XmlNodeView;

/**
 * Told of each stream signal (type and its xml data) of the stream being played.
 */
public interface StreamSignalListener {
  void gotStreamSignal(String type, XmlNodeView data);
}
