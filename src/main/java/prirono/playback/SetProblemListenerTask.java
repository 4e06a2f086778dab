/*
 * Dispatcher task that logs with the session's own tag and then replaces the session's
 * problemListener; through getSession it works for any StreamSuperClass.
 */
package prirono.playback;

import prirono.osa2.listeners.ProblemListener;

public class SetProblemListenerTask implements Runnable {

  public final StreamSuperClass owner;

  private final ProblemListener listener;

  @Override
  public void run() {
    this.owner.getSession().logMessage("setProblemListener called", 15, this.owner.getSession().logTag);
    this.owner.getSession().problemListener = this.listener;
  }

  public SetProblemListenerTask(StreamSuperClass owner, ProblemListener listener) {
    this.owner = owner;
    this.listener = listener;
  }
}
