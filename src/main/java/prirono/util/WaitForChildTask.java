/*
 * Unless the child is already destroyed, logs and schedules the child's exit hook after the delay
 * from getStartTime, giving the process that long to end by itself.
 */
package prirono.util;

import prirono.LogFacade;

public class WaitForChildTask implements Runnable {

  public final ChildProcess owner;

  public WaitForChildTask(ChildProcess owner) {
    this.owner = owner;
  }

  public void run() {
    if (!ChildProcess.isDestroyed(owner)) {
      LogFacade.logMessage("We will wait for " + ChildProcess.getStartTime(owner) + " ms for child process " + ChildProcess.getProcess(owner) + " to terminate by itself", 15, "pchild");
      owner.owner.scheduleDelayed(ChildProcess.getStartTime(owner), ChildProcess.getExitHook(owner));
    }
  }
}
