package prirono;

/**
 * Holds either a string or a number that is formatted with the radix on demand.
 */
public final class TextOrNumber {
    public final int radix;

    /** The flags of the property the value belongs to; given as the radix. */
    public final int flags;

    public Object value;

    public String toText() {
        if (value instanceof String)
            return (String) value;

        // Longs are formatted with radix on each call; any other value, including null, throws.
        if (value instanceof Long) {
            return ValueComparator.formatNumber( (Long) value, radix);
        }

        throw new RuntimeException();
    }

    public TextOrNumber(int radix, Object value) {
        this.radix = radix;
        this.flags = radix;
        this.value = value;
    }
}
