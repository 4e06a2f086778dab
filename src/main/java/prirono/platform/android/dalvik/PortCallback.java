/*
 * Stores the port a session reports into its manager, then runs the manager's completion handler,
 * so the handler sees the new port.
 */
package prirono.platform.android.dalvik;

import prirono.StateListener;

public class PortCallback implements StateListener {

  public final DalvikClientManager owner;

  public PortCallback(DalvikClientManager owner) {
    this.owner = owner;
  }

  public void onPortBound(int port) {
    DalvikClientManager.setOsaPort(owner, port);
    DalvikClientManager.getCompletionHandler(owner).run();
  }
}
