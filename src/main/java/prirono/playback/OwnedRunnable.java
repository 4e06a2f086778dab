/*
 * Pairs a task with the PushSession it belongs to; running it just runs the wrapped task, and the
 * owner is only kept as a public field.
 */
package prirono.playback;

public class OwnedRunnable implements Runnable {

  public final PushSession owner;
  
  private final Runnable task;

  @Override
  public void run() {
    this.task.run();
  }
  
  public OwnedRunnable(PushSession owner, Runnable task) {
    this.owner = owner;
    this.task = task;
  }
}
