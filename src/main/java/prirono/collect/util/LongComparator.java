/*
 * Orders Long values numerically; the same reference compares equal, and null sorts before any
 * non-null value.
 */
package prirono.collect.util;

public class LongComparator implements ValueComparator {

    @Override public int compare(final Object a, final Object e) {
        if (a == e)
            return 0;
        if (a == null)
            return -1;
        if (e == null)
            return +1;
        return Comparisons.compare(((Long)a).longValue(), ((Long)e).longValue());
    }

}
