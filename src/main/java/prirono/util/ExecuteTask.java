/*
 * Defers a task. When run, it submits the stored task to the stored executor instead of running it
 * directly.
 */
package prirono.util;

import prirono.Lifecycle2;

public class ExecuteTask implements Runnable {

  public ExecuteTask(Lifecycle2 executor, Runnable task) {
    this.executor = executor;
    this.task = task;
  }

  public void run() {
    executor.submitTask(task);
  }

  private final Lifecycle2 executor;
  private final Runnable task;
}
