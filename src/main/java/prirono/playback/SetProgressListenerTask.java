/*
 * Dispatcher task that sets the session's progressListener to the given listener, replacing any
 * earlier one, without logging.
 */
package prirono.playback;

import prirono.osa2.listeners.ProgressListener;

public class SetProgressListenerTask implements Runnable {
  private final ProgressListener listener;

  public final StreamSuperClass owner;

  public SetProgressListenerTask(StreamSuperClass owner, ProgressListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public void run() {
    this.owner.getSession().progressListener = this.listener;
  }
}
