/*
 * Runs the action only when the status reports no error. When isError is true, running this does
 * nothing.
 */
package prirono.util;

import prirono.Message2;

public class RunIfNotOk implements Runnable {

  public RunIfNotOk(Message2 status, Runnable action) {
    this.status = status;
    this.action = action;
  }

  public void run() {
    if (!status.isError())
      action.run();
  }

  public String toString() {
    return "runOnNonOk " + action + " if " + status;
  }

  private final Message2 status;
  private final Runnable action;
}
