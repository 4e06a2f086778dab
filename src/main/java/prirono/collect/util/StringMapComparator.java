/*
 * Orders maps with the two given comparators: null sorts first, then the map with fewer entries,
 * then the first differing key of the two sorted key arrays or, for equal keys, the first
 * differing value. Both arguments must be MapCollections, or the casts throw ClassCastException.
 */
package prirono.collect.util;

/**
 * Orders maps: by size, then entry by entry in ascending key order, comparing keys and then values.
 */
public final class StringMapComparator implements Comparator {

  private final Comparator keys;
  private final Comparator values;

  public StringMapComparator(Comparator keys, Comparator values) {
    this.keys = keys;
    this.values = values;
  }

  @Override
  public int compare(Object first, Object second) {
    if (first == second) {
      return 0;
    }
    if (first == null) {
      return -1;
    }
    if (second == null) {
      return 1;
    }
    MapCollection a = (MapCollection) first;
    MapCollection b = (MapCollection) second;
    // A two-entry map sorts before a three-entry one, whatever their contents.
    if (a.size() != b.size()) {
      return a.size() < b.size() ? -1 : 1;
    }
    Object[] ak = a.keys();
    Object[] bk = b.keys();
    prirono.util.ArrayUtils.sort(keys, ak);
    prirono.util.ArrayUtils.sort(keys, bk);
    for (int i = 0; i < ak.length; i++) {
      int c = keys.compare(ak[i], bk[i]);
      if (c != 0) {
        return c;
      }
      c = values.compare(a.get(ak[i]), b.get(bk[i]));
      if (c != 0) {
        return c;
      }
    }
    return 0;
  }
}
