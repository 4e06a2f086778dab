package prirono.collect.util;

/** Orders due times (Longs), earliest first; null sorts first. */
public final class TimeOrder extends LongComparator {

  public static final TimeOrder INSTANCE = new TimeOrder();

  private TimeOrder() {
  }
}
