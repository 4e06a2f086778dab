package prirono.util;

import prirono.collect.util.Collection;
import prirono.collect.util.IIterator;

/** Runs groups of callbacks. */
public final class Callbacks {

  private Callbacks() {
  }

  /** Runs each element (a Runnable) in iteration order. */
  public static void runAll(Collection callbacks) {
    IIterator it = callbacks.iterator();
    while (it.hasNext()) {
      ((Runnable) it.next()).run();
    }
  }
}
