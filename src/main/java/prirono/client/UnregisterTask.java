/*
 * When run, removes the id from the session manager's session map through unregisterSession, which
 * also logs the removal.
 */
package prirono.client;

public class UnregisterTask implements Runnable {
  public final XmlConnection unit;

  private final ClientSessionManager registry;
  private final String id;

  public UnregisterTask(XmlConnection unit, ClientSessionManager registry, String id) {
    this.unit = unit;
    this.registry = registry;
    this.id = id;
  }

  @Override
  public void run() {
    registry.unregisterSession(id);
  }

}
