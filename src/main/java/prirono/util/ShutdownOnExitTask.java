/*
 * Handles a child process that has exited. Unless the owner is already shutting down, it reports
 * code 40099. It then logs the exit value and destroys both the process and the owner.
 */
package prirono.util;

import prirono.LogFacade;

public class ShutdownOnExitTask implements Runnable {

  public final ChildProcess owner;

  public ShutdownOnExitTask(ChildProcess owner) {
    this.owner = owner;
  }

  public void run() {
    if (!owner.isShuttingDown())
      ChildProcess.handleMessage(owner, 40099);
    LogFacade.logMessage("Shutsdown and completes because child process " + ChildProcess.getProcess(owner) + " terminated with exit value " + ChildProcess.getProcess(owner).exitValue(), 15, "pchild");
    ChildProcess.getProcess(owner).destroy();
    owner.destroy();
  }
}
