package prirono.collect;

/**
 * Remembers, per thread, the component whose tasks the thread is running, so that errors can be
 * reported against it.
 */
public final class ExceptionTalker {

  private static final ThreadLocal<Object> CURRENT = new ThreadLocal<>();

  private ExceptionTalker() {
  }

  /** Sets the component of the calling thread; null when the thread leaves it. */
  public static void configure(Object component) {
    if (component == null) {
      CURRENT.remove();
    } else {
      CURRENT.set(component);
    }
  }
}
