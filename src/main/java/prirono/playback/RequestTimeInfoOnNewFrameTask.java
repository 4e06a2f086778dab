/*
 * Posted by OctoStream.requestTimeInfoOnNewFrame. On the dispatcher it logs and stores the
 * listener in the player's timeInfoListener field, replacing any earlier one, instead of
 * requesting time info right away.
 */
package prirono.playback;

import prirono.osa2.listeners.TimeInfoListener;

public class RequestTimeInfoOnNewFrameTask implements Runnable {

  public final OctoStream owner;
  
  private final TimeInfoListener listener;

  @Override
  public void run() {
    OctoStream.getPlayer(this.owner).logMessage("requestTimeInfoOnNewFrame called", 15, OctoStream.getLogTag(this.owner));
    OctoStream.getPlayer(this.owner).timeInfoListener = this.listener;
  }

  public RequestTimeInfoOnNewFrameTask(OctoStream owner, TimeInfoListener listener) {
    this.owner = owner;
    this.listener = listener;
  }
}
