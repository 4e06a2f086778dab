/*
 * Holds a boolean that swapValue replaces under the object's monitor, returning the value it held
 * before.
 */
package prirono.util;

import prirono.MonitorLock;

public final class BooleanFlag extends MonitorLock {

  public BooleanFlag(boolean value) {
    this.value = value;
  }

  public synchronized boolean swapValue(boolean value) {
    boolean previous = this.value;
    this.value = value;
    return previous;
  }

  private boolean value;
}
