/*
 * Ties a spawned process to shutdown control. The constructor blocks shutdown with itself as a
 * preventor, adds a start hook, and passes the process and a cancellable scheduling of the exit
 * watcher to Tasks.waitForProcess. destroy() undoes this by cancelling the exit and destroy hooks
 * and lifting the preventor. The static accessors expose the private fields, and shutdownWithCode,
 * to other code.
 */
package prirono.util;

import prirono.LogFacade;
import prirono.ShutdownController;
import prirono.Component;

/**
 * A lifecycle handle for a spawned child process.
 */
public final class ChildProcess extends ShutdownController {

  private boolean destroyed = false;
  private final Runnable destroyHook = new ChildShutdownTask(this);
  private final Runnable exitHook = new ChildKillTask(this);
  private final Runnable startHook = new WaitForChildTask(this);
  private final Runnable exitWatcher = new ShutdownOnExitTask(this);
  private final Process process;
  private final long startTime;
  private final int childId;

  /**
   * Only the first call acts; later calls return at once.
   */
  public void destroy() {
    if (destroyed) return;
    destroyed = true;
    owner.cancel(exitHook);
    owner.cancel(destroyHook);
    allowShutdown((Object) this);
  }

  public ChildProcess(Component scheduler, Process process, long start, int id) {
    super(scheduler);
    LogFacade.logMessage("Created child process " + process, 15, "pchild");
    this.process = process;
    this.startTime = start;
    this.childId = id;
    addPreventor((Object) this);
    addShutdownHook(startHook);
    Tasks.waitForProcess(process, scheduler.scheduleCancellable(exitWatcher));
  }

  public static long getStartTime(ChildProcess cp) {
    return cp.startTime;
  }

  public static Runnable getDestroyHook(ChildProcess cp) {
    return cp.destroyHook;
  }

  public static Runnable getExitHook(ChildProcess cp) {
    return cp.exitHook;
  }

  public static Process getProcess(ChildProcess cp) {
    return cp.process;
  }

  public static boolean isDestroyed(ChildProcess cp) {
    return cp.destroyed;
  }

  /**
   * Passes status to shutdownWithCode and returns its result.
   */
  public static boolean handleMessage(ChildProcess cp, int status) {
    return cp.shutdownWithCode(status);
  }

  public static int getChildId(ChildProcess cp) {
    return cp.childId;
  }
}
