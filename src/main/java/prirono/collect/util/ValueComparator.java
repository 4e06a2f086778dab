package prirono.collect.util;

/** A comparator of values (such as map values). */
public interface ValueComparator extends Comparator {
}
