package prirono.collect.util;

/** Orders for sorting keys. */
public final class SortKeys {

  /** Ascending natural order, null first. */
  public static final Comparator ASCENDING = ObjectComparator.instance;

  private SortKeys() {
  }
}
