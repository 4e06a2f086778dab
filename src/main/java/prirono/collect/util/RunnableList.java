package prirono.collect.util;

/** A list of pending Runnables, run in insertion order by their owner. */
public final class RunnableList extends ListWrapper {

  public RunnableList(int initialCapacity) {
    super(initialCapacity);
  }
}
