/*
 * Runs once the prepare connection attempt finishes: on success it wires listeners onto the
 * response sink, and otherwise it only logs the failure reason. The sink is registered with the
 * owner for closing when done and gets a close listener that just logs. A one-element boolean
 * array is handed to both the data listener and the end listener, so both read the same
 * end-of-stream flag.
 */
package prirono.playback;

import prirono.CancelableRequest;
import prirono.ByteSink;
import prirono.util.ReadableBytes;

public class ConnectPrepareTask implements Runnable {
  private final CancelableRequest request;

  private final ReadableBytes buffer;

  public final SystemCore owner;

  public ConnectPrepareTask(SystemCore owner, CancelableRequest conn, ReadableBytes buf) {
    this.owner = owner;
    this.request = conn;
    this.buffer = buf;
  }

  @Override
  public void run() {
    if (this.request.isConnected()) {
      SystemCore.log("Prepare socket is connected. ", 15, "josa2");
      ByteSink rspSock = this.request.getSink();
      SystemCore.closeWhenDone(this.owner, rspSock);
      rspSock.setCloseListener(new PrepareSocketShutdownTask(this, rspSock));

      // Shared flag between the reader and the request writer.
      final boolean[] endOfStream = {false};
      rspSock.setDataListener(new EndOfStreamCheck(this, endOfStream, rspSock));
      rspSock.setEndListener(new PrepareWriter(this, this.buffer, rspSock, endOfStream));
    } else {
      SystemCore.log("Could not connect to prepare ipp: " + this.request.getReason(), 15, "josa2");
    }
  }
}
