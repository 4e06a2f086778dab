package prirono.client;

import prirono.collect.util.MapCollection;

/**
 * Receives the nodes of a connection and opens sessions on it.
 */
public interface ChannelReceiver extends ProtocolHandler, SessionFactory {
  Exchange createSession(String type, MapCollection options);

  @Override
  default Exchange createExchange(String type, MapCollection options) {
    return createSession(type, options);
  }
}
