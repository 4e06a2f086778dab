/*
 * Closes one wrapped Closeable when run. Equality and hash code follow the wrapped object, so two
 * hooks for the same object are equal and a hash-based set keeps only one.
 */
package prirono.util;

import prirono.Closeable;
import prirono.Stopper;

public final class ClosureShutdownHook implements Stopper {

  public ClosureShutdownHook(Closeable closeable) {
    closure = closeable;
  }

  public void run() {
    closure.close();
  }

  public boolean equals(Object obj) {
    boolean flag;
    if (!(obj instanceof ClosureShutdownHook))
      flag = false;
    else
      flag = closure.equals(((ClosureShutdownHook) obj).closure);
    return flag;
  }

  public int hashCode() {
    return closure.hashCode();
  }

  public String toString() {
    return "ClosureShutdown of " + closure;
  }

  private final Closeable closure;
}
