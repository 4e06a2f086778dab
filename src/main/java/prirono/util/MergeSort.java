package prirono.util;

import prirono.collect.util.Comparator;

/**
 * Sorts what is offered (stable: equal elements keep their order) and hands it back in order
 * through poll.
 */
public final class MergeSort {

  private final Comparator comparator;
  private Object[] items;
  private int count;
  private int next;
  private boolean sorted;

  public MergeSort(Comparator comparator, int expected) {
    this.comparator = comparator;
    this.items = new Object[Math.max(1, expected)];
  }

  public void offer(Object o) {
    if (count == items.length) {
      items = java.util.Arrays.copyOf(items, count * 2);
    }
    items[count++] = o;
    sorted = false;
  }

  /** The smallest element not yet polled, or null when all are taken. */
  public Object poll() {
    if (!sorted) {
      java.util.Arrays.sort(items, next, count, comparator::compare);
      sorted = true;
    }
    if (next >= count) {
      return null;
    }
    Object o = items[next];
    items[next++] = null;
    return o;
  }
}
