package prirono.client;

import prirono.collect.util.MapCollection;

/**
 * Opens sessions of a type; for players the type is the player id.
 */
public interface SessionFactory extends ExchangeFactory {
  default StreamPlayer create(String type, MapCollection options) {
    return createExchange(type, options);
  }
}
