/*
 * Pairs a shutdown target with a stop cause; run() passes the cause to the target. Equality and
 * hash follow the target alone, so two wrappers of one target with different causes compare equal.
 */
package prirono.util;

import prirono.Assertions;
import prirono.ShutdownTarget;
import prirono.StopCause;
import prirono.Stopper;

/**
 * A Stopper that delegates its run() method to a ShutdownTarget; equality
 * and hash code are those of the subject.
 */
public final class ClosureEquality implements Stopper {

  private final ShutdownTarget subject;
  private final StopCause action;

  @Override
  public String toString() {
    return "ClosureStopEq of " + subject;
  }

  public ClosureEquality(ShutdownTarget subject, StopCause action) {
    // A null subject fails the assertion, since hashCode, equals and run all dereference it.
    if (null == subject) {
      Assertions.assertTrueOrThrow(false, "prirono.util.misc.Closure.java(Closure.java:130)");
    }
    this.subject = subject;
    this.action = action;
  }

  @Override
  public int hashCode() {
    return subject.hashCode();
  }

  @Override
  public void run() {
    this.subject.shutdownWithStatus(action);
  }

  @Override
  public boolean equals(Object o) {
    return ((o instanceof ClosureEquality)
            && this.subject.equals(((ClosureEquality) o).subject));
  }
}
