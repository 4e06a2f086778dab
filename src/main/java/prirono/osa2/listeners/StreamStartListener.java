package prirono.osa2.listeners;

/**
 * Told how a stream can be played once its listen info is resolved: live or on demand, and with
 * native seeking, seeking through the client (over the given window), or no seeking, for the
 * selected player.
 */
public interface StreamStartListener {
  void startNativeSeek(boolean live, String playerId);

  void startOsaSeek(boolean live, long window, String playerId);

  void startWithoutSeek(boolean live, String playerId);
}
