/*
 * Turns each socket accepted on the launcher's server socket into a DalvikSession. The session
 * gets the manager's network service, port listener, message sink and log receiver. It is added as
 * the manager's child and started at once.
 */
package prirono.platform.android.dalvik;

import prirono.AcceptListener;
import prirono.ByteSink;
import prirono.StartableOperation;
import prirono.util.OctoBuffer;

public class SocketCallback implements AcceptListener {

  public final ProcessLauncher launcher;

  public SocketCallback(ProcessLauncher launcher) {
    this.launcher = launcher;
  }

  public void onSocketAccepted(OctoBuffer buffer, ByteSink socket) {
    // A null socket is only logged; the code below still runs with it.
    if (socket == null)
      DalvikClientManager.getLogReceiver(ProcessLauncher.getOwner(launcher)).log("InfiniteMediaAcceleration", "Got null socket");
    StartableOperation session = new DalvikSession(ProcessLauncher.getOwner(launcher).component, socket, DalvikClientManager.getNetworkStatusService(ProcessLauncher.getOwner(launcher)), DalvikClientManager.getPortListener(ProcessLauncher.getOwner(launcher)), DalvikClientManager.getMessageSink(ProcessLauncher.getOwner(launcher)), DalvikClientManager.getLogReceiver(ProcessLauncher.getOwner(launcher)));
    DalvikClientManager.addChild(ProcessLauncher.getOwner(launcher), session);
    session.start();
  }
}
