package prirono.osa2.listeners;

import prirono.playback.ClientInfo;

/**
 * Told of user metadata sent along the stream, with the client that sent it.
 */
public interface UMetaDataListener {
  void gotUMetaData(String type, String metaData, ClientInfo clientInfo);
}
