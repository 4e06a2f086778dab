/*
 * next() increments under the monitor and returns the new value, so the first call yields
 * startValue + 1.
 */
package prirono.util;

import prirono.MonitorLock;

/**
 * A simple thread-safe monotonically increasing sequence counter.
 */
public final class SequenceCounter extends MonitorLock {

  private long value;

  public long next() {
    synchronized (this) {
      return ++value;
    }
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  public SequenceCounter(long startValue) {
    this.value = startValue;
  }
}
