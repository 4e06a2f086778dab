package prirono.util;

import prirono.MonitorLock;
import prirono.Stopper;
import prirono.collect.util.CircularList;
import prirono.collect.util.KeySet;

/**
 * A FiringListener to invoke a set of Stoppers. May be run
 * either explicitly or through the Stopper interface. Can be used
 * to register callbacks to be run at a later point in a snapshotted
 * state (i.e., all registered callbacks are run in a single batch,
 * even if some of them remove themselves as handlers when invoked).
 */
public final class FiringListener extends MonitorLock implements Stopper {

  private KeySet closures = new KeySet(4);
  private final boolean once;

  public void addListener(Stopper closure) {
    synchronized (this) {
      // After a one-shot listener has fired, closures is null. A late addition is then run at once
      // instead of being stored.
      if (!once || null != this.closures) {
        closures.add(closure);
        return;
      }
    }
    // Runs outside the lock, so the monitor is not held while the closure executes.
    closure.run();
  }

  @Override
  public String toString() {
    synchronized (this) {
      if (null == closures) return "Listener(" + super.toString() + "," + once + ",fired)";
      return "Listener(" + super.toString() + "," + once + "," + closures.size() + ")";
    }
  }

  public void fire() {
    final CircularList cl;
    synchronized (this) {
      if (null == closures) return;
      // Snapshots the keys under the lock. Closures added or removed while the batch runs do not
      // change this batch.
      cl = new CircularList(closures.keys(), false);
      // A null set marks a one-shot listener as fired, so later fire() calls do nothing.
      if (once) closures = null;
    }
    Callbacks.runAll(cl);
  }

  @Override
  public void run() {
    fire();
  }

  public FiringListener(boolean once) {
    this.once = once;
  }

  public FiringListener() {
    this(false);
  }
}
