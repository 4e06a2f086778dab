/*
 * Dispatcher task for a stream stop: it logs, marks the StreamUrl finished, then runs its onStop
 * callback if one is set.
 */
package prirono.playback;

public class NotifyStreamStopTask implements Runnable {

  public NotifyStreamStopTask(StreamUrl owner) {
    this.owner = owner;
  }

  public final StreamUrl owner;

  @Override
  public void run() {
    StreamUrl.getPlaySession(this.owner).log("UrlPlaying.eventStreamStop() called. ", 20);
    StreamUrl.setFinished(this.owner, true);
    if(owner.onStop != null)
      owner.onStop.run();
  }
}
