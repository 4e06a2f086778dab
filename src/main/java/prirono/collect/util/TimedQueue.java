package prirono.collect.util;

/**
 * Tasks with due times: each task (key) maps to its time (value), and the task with the earliest
 * time in the given order comes out first.
 */
public final class TimedQueue implements MapCollection {

  private final LocatorMap map;

  public TimedQueue(Comparator order) {
    map = new LocatorMap(order);
  }

  /** Sets the due time of task; returns its previous time or null. */
  public Object put(Object task, Object time) {
    return map.put(task, time);
  }

  /** Removes task; returns its due time or null. */
  public Object remove(Object task) {
    return map.remove(task);
  }

  /** The earliest due time, or null when empty. */
  public Object peek() {
    return map.isEmpty() ? null : map.minKey();
  }

  /** Removes and returns the task due first, or null when empty. */
  public Object poll() {
    return map.removeMin();
  }

  /** The queued tasks. */
  public IIterator elements() {
    return map.iterator();
  }

  @Override
  public Object get(Object task) {
    return map.get(task);
  }

  @Override
  public IMapIterator mapIterator() {
    return map.mapIterator();
  }

  @Override
  public IIterator iterator() {
    return map.iterator();
  }

  @Override
  public Object[] keys() {
    return map.keys();
  }

  @Override
  public int keys(Object[] keyholder) {
    return map.keys(keyholder);
  }

  @Override
  public int keys(Object[] keyholder, int index) {
    return map.keys(keyholder, index);
  }

  @Override
  public Object getFirstKey() {
    return map.getFirstKey();
  }

  @Override
  public boolean containsKey(Object task) {
    return map.containsKey(task);
  }

  @Override
  public boolean isEmpty() {
    return map.isEmpty();
  }

  @Override
  public int size() {
    return map.size();
  }
}
