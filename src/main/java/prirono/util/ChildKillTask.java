/*
 * Ends a child process that outlived its wait. It releases platform resources, logs, destroys the
 * process, and then schedules the child's destroy hook through the owner's scheduleDelayed.
 */
package prirono.util;

import prirono.LogFacade;
import prirono.platform.Platform;

public class ChildKillTask implements Runnable {

  public final ChildProcess owner;

  public ChildKillTask(ChildProcess owner) {
    this.owner = owner;
  }

  public void run() {
    Platform.getImpl().releaseResources();
    LogFacade.logMessage("We will kill child process " + ChildProcess.getProcess(owner) + " because it did not die after a timeout of " + ChildProcess.getStartTime(owner), 138, "pchild");
    ChildProcess.getProcess(owner).destroy();
    owner.owner.scheduleDelayed(ChildProcess.getChildId(owner), ChildProcess.getDestroyHook(owner));
  }
}
