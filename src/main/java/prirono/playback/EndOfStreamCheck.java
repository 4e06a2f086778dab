/*
 * Listener that, once the shared end-of-stream flag is true, probes the prepare socket with a read
 * into a fresh buffer each time onEnd fires. A read of -1 closes the socket. Any other count is
 * logged and the bytes are discarded, leaving the socket open for the next call. While the flag is
 * false it does nothing.
 */
package prirono.playback;

import prirono.ByteSink;
import prirono.Observer2;
import prirono.util.OctoBuffer;

public class EndOfStreamCheck implements Observer2 {
  public EndOfStreamCheck(ConnectPrepareTask owner, boolean[] endOfStream, ByteSink rspSock) {
    this.owner = owner;
    this.endCheckFlags = endOfStream;
    this.socket = rspSock;
  }

  public final ConnectPrepareTask owner;

  private final boolean[] endCheckFlags;

  private final ByteSink socket;

  @Override
  public void onEnd() {
    if (this.endCheckFlags[0]) {
      SystemCore.log("Trying to read from prepare socket (to detect end of stream). ", 15, "josa2");
      int numRead = this.socket.read(new OctoBuffer());
      if (numRead == -1) {
        SystemCore.log("Closing down prepare socket since the end of stream has been reached.", 15, "josa2");
        this.socket.close();
      } else
        SystemCore.log("Have read (and skipped) " + numRead + " bytes from the prepare socket, but has still not reached end of stream. ", 15, "josa2");
    }
  }
}
