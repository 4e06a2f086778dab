/*
 * Runs when the manager's server task completes and starts the helper executable. It takes the
 * server's socket and attaches SocketCallback, so each accepted connection becomes a session. The
 * socket's local port is passed to the child on its command line. The child runs with the data
 * directory as its working directory and is then handed to the manager as a ChildProcess child.
 */
package prirono.platform.android.dalvik;

import java.io.File;
import java.io.IOException;

import prirono.Socket;
import prirono.util.ChildProcess;

public class ProcessLauncher implements Runnable {

  public final DalvikClientManager owner;

  public ProcessLauncher(DalvikClientManager owner) {
    this.owner = owner;
  }

  public void run() {
    // Nothing is launched once the manager is shutting down.
    if (owner.isShuttingDown()) {
      return;
    }
    if (!DalvikClientManager.getServer(owner).isError()) {
      DalvikClientManager.shutdownWith(owner, DalvikClientManager.getServer(owner), "Dalvik XML port binder");
      DalvikClientManager.getLogReceiver(owner).log("InfiniteMediaAcceleration", "Couldn't find a port to bind to");
      return;
    }
    Socket socket = DalvikClientManager.getServer(owner).getSocket();
    socket.setCallback(new SocketCallback(this));
    DalvikClientManager.addChild(owner, socket);
    String command[] = { "./InfiniteMediaAcceleration", "-dalvikport:" + socket.getLocalEndpoint().getAddress().getPort() };
    Process process;
    try {
      // If the process cannot be started, the manager shuts down with code 40099 and the exception
      // message is logged.
      process = Runtime.getRuntime().exec(command, null, new File(DalvikClientManager.getDataDir(owner)));
    } catch (IOException e) {
      DalvikClientManager.shutdownWithCode(owner, 40099);
      DalvikClientManager.getLogReceiver(owner).log("InfiniteMediaAcceleration", "Error starting InfiniteMediaAcceleration client: " + e.getMessage());
      return;
    }
    DalvikClientManager.addChild(owner, new ChildProcess(owner.component, process, 15000L, 2000));
  }

  public static DalvikClientManager getOwner(ProcessLauncher launcher) {
    return launcher.owner;
  }
}
