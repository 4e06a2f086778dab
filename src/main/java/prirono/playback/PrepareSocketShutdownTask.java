/*
 * Close listener that ConnectPrepareTask puts on the prepare socket; when run it only logs the
 * socket's description and does nothing else.
 */
package prirono.playback;

import prirono.ByteSink;

public class PrepareSocketShutdownTask implements Runnable {

  public PrepareSocketShutdownTask(ConnectPrepareTask owner, ByteSink rspSock) {
    this.owner = owner;
    this.socket = rspSock;
  }

  public final ConnectPrepareTask owner;

  private final ByteSink socket;

  @Override
  public void run() {
    SystemCore.log("Prepare socket shut down. " + this.socket.getDescription(), 15, "josa2");
  }
}
