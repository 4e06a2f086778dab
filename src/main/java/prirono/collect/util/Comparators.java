package prirono.collect.util;

/** Shared comparators. */
public final class Comparators {

  /** Natural order of Comparable objects (for example Strings), null first. */
  public static final Comparator NATURAL = ObjectComparator.instance;

  private Comparators() {
  }
}
