package prirono.osa2.listeners;

/**
 * Told when the system has connected to the streaming client, with the client's session info.
 */
public interface PrironoSystemListener {
  void onConnect(String status);
}
