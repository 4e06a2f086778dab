package unnamed;

/**
 * Small string joins.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The prefix followed by the value's text, for example prefix("0", 7) gives "07".
     */
    public static String prefix(String prefix, Object value) {
        return prefix + value;
    }

    /**
     * The parts' texts joined, with "null" for a missing part, as string concatenation gives.
     */
    public static String concat(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
