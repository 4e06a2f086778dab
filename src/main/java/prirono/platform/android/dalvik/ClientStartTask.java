/*
 * Runs once the accepted socket reports it is ready: it connects the session's client session
 * manager and then schedules its first flush, in that order.
 */
package prirono.platform.android.dalvik;

import prirono.client.ClientSessionManager;

public class ClientStartTask implements Runnable {

  private final ClientSessionManager client;

  public final DalvikSession session;

  public ClientStartTask(DalvikSession session, ClientSessionManager client) {
    this.session = session;
    this.client = client;
  }

  public void run() {
    client.connect();
    client.scheduleFlush();
  }
}
