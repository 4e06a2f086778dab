/*
 * Posted by OctoStream.requestTimeInfo. On the dispatcher it logs under the stream's tag and
 * passes the listener to the player's requestTimeInfo call, unlike the on-new-frame variant, which
 * only stores it.
 */
package prirono.playback;

import prirono.osa2.listeners.TimeInfoListener;

public class RequestTimeInfoTask implements Runnable {

  public final OctoStream owner;
  
  private final TimeInfoListener listener;

  @Override
  public void run() {
    OctoStream.getPlayer(this.owner).logMessage("requestTimeInfo called", 15, OctoStream.getLogTag(this.owner));
    OctoStream.getPlayer(this.owner).requestTimeInfo(this.listener);
  }

  public RequestTimeInfoTask(OctoStream owner, TimeInfoListener listener) {
    this.owner = owner;
    this.listener = listener;
  }
}
