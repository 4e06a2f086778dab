package prirono.osa2.listeners;

/**
 * Starts the streaming client and tells the given connector where it listens.
 */
public interface PrironoLauncher {
  void launchPrironoClient(Connector connector);
}
