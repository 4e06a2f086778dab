/*
 * Int counter whose addAndGet adds under the monitor and returns the sum, so adding 3 and then 2
 * returns 3, then 5.
 */
package prirono.util;

import prirono.MonitorLock;

public final class IntCounter extends MonitorLock {

  private int value;

  public IntCounter() {
    value = 0;
  }

  public synchronized int addAndGet(int delta) {
    return value += delta;
  }

  public String toString() {
    return String.valueOf(value);
  }
}
