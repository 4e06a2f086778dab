package prirono;

/**
 * Text forms of numeric property values.
 */
public final class ValueComparator {
	private ValueComparator() {
	}

	/** The number in the given radix; a radix outside 2..36 gives decimal. */
	public static String formatNumber(Long value, int radix) {
		return Long.toString(value.longValue(), radix);
	}
}
