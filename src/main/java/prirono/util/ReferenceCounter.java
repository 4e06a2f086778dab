/*
 * Counts references under its lock. acquire signals the lock when the count rises to exactly 1, as
 * from 0; release only decrements.
 */
package prirono.util;

import prirono.MonitorLock;

public final class ReferenceCounter {

  public ReferenceCounter(int startValue) {
    lock = MonitorLock.forObject(this);
    count = startValue;
  }

  public void acquire() {
    synchronized (lock) {
      if (++count == 1)
        lock.signalAll();
    }
  }

  public void release() {
    synchronized (lock) {
      count--;
    }
  }

  private final MonitorLock lock;
  private int count;
}
