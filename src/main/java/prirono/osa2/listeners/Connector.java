package prirono.osa2.listeners;

/**
 * Handed to a launcher: connects the system to the streaming client once it listens on host:port.
 */
public interface Connector {
  void connect(String host, int port);
}
