package prirono.util;

import prirono.LogFacade;
import prirono.Stopper;

/**
 * A simple extension of OctoThread to allow listening to
 * the death of a Process object by a special waiter thread.
 */
public class ProcessWaiter extends prirono.OctoThread {

  private final Process process;
  private final Stopper onExit;

  @Override
  public void runOnce() {
    try {
      // onExit runs once waitFor returns or is interrupted. An interrupt is only logged.
      process.waitFor();
    } catch (InterruptedException ie) {
      LogFacade.logAt(ie, "Unexpected interrupted exception", 5, "Closure");
    }
    onExit.run();
  }

  public ProcessWaiter(String name, Process p, Stopper onExit) {
    super(name);
    this.process = p;
    this.onExit = onExit;
  }
}
