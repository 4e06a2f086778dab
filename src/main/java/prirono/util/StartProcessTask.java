/*
 * Starts the managed process when run, so a start can be queued like any other task.
 */
package prirono.util;

import prirono.ManagedProcess;

public class StartProcessTask implements Runnable {

  public StartProcessTask(ManagedProcess process) {
    this.process = process;
  }

  public String toString() {
    return "arStart of " + process;
  }

  public void run() {
    process.start();
  }

  private final ManagedProcess process;
}
