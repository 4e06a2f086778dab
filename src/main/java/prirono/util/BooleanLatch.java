/*
 * A reusable latch: set() or run() marks it signaled and signals the monitor, while
 * awaitAndReset() waits until it is signaled and then clears it for the next round.
 */
package prirono.util;

import prirono.MonitorLock;
import prirono.Stopper;

public final class BooleanLatch extends MonitorLock implements Stopper {

  private boolean signaled;

  public BooleanLatch(boolean signaled) {
    this.signaled = signaled;
  }

  public BooleanLatch() {
    this(false);
  }

  public synchronized void set() {
    this.signaled = true;
    super.signal();
  }

  @Override
  public void run() {
    set();
  }

  public synchronized void awaitAndReset() {
    while (!signaled) super.await();
    signaled = false;
  }
}
