/*
 * A Stopper that does nothing when run.
 */
package prirono.util;

import prirono.Stopper;

public class NoOpTask implements Stopper {

  public void run() {
  }

  public String toString() {
    return "arNothingEq";
  }

  public NoOpTask() {
  }
}
