/*
 * Scheduled by ClientSessionManager.scheduleFlush. When run, it calls onReady on every value in
 * the manager's session map, in the order values() returns them.
 */
package prirono.client;

public class RunAllSessionsTask implements Runnable {
  public final ClientSessionManager registry;

  public RunAllSessionsTask(ClientSessionManager registry) {
    this.registry = registry;
  }

  @Override
  public void run() {
    Object[] sessions = ClientSessionManager.getSessions(registry).values();
    for (int ix = 0; ix < sessions.length; ix++) {
      ((SessionHandler)sessions[ix]).onReady();
    }
  }

}
