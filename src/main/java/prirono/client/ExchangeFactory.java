package prirono.client;

import prirono.collect.util.MapCollection;

/**
 * Creates the exchange for a session the remote end opens; options hold the open node under
 * NODE_KEY. Returns null for a type it does not serve.
 */
public interface ExchangeFactory {
  String NODE_KEY = "node";

  Exchange createExchange(String type, MapCollection options);
}
