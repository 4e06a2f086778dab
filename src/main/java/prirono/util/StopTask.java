/*
 * Shuts the target down with a stop cause fixed at construction. toString names both the target
 * and the cause.
 */
package prirono.util;

import prirono.ShutdownTarget;
import prirono.StopCause;

public class StopTask implements Runnable {

  public StopTask(ShutdownTarget target, StopCause cause) {
    this.target = target;
    reason = cause;
  }

  public String toString() {
    return "arStop for " + target + " with reason " + reason;
  }

  public void run() {
    target.shutdownWithStatus(reason);
  }

  private final ShutdownTarget target;
  private final StopCause reason;
}
