/*
 * Dispatcher task that logs and then sets the given listener as the player's streamPlayerListener,
 * overwriting the earlier value; a null listener is stored as it is.
 */
package prirono.playback;

import prirono.osa2.listeners.StreamPlayerListener;

public class SetListenerTask implements Runnable {

  public final OctoStream owner;
  
  private final StreamPlayerListener listener;

  @Override
  public void run() {
    OctoStream.getPlayer(this.owner).logMessage("setListener called", 15, OctoStream.getLogTag(this.owner));
    OctoStream.getPlayer(this.owner).streamPlayerListener = this.listener;
  }

  public SetListenerTask(OctoStream octoStream, StreamPlayerListener listener) {
    this.owner = octoStream;
    this.listener = listener;
  }
}
