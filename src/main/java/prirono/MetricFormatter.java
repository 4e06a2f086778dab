package prirono;

/**
 * Formats metric values for status reports according to their display flags: bits 4 to 6 give
 * the unit (0x10 a count, 0x30 milliseconds, 0x60 bytes).
 */
public final class MetricFormatter {
    private MetricFormatter() {
    }

    public static String format(long value, int flags) {
        switch (flags & 0x70) {
        case 0x60:
            return bytes(value);
        case 0x30:
            return millis(value);
        default:
            return Long.toString(value);
        }
    }

    /** 512 gives "512", 1536 gives "1.5K", 3 * 2^20 gives "3.0M". */
    private static String bytes(long value) {
        if (value < 0) return Long.toString(value);
        if (value < 1024) return Long.toString(value);
        final String units = "KMGTPE";
        double v = value;
        int unit = -1;
        while (v >= 1024 && unit < units.length() - 1) {
            v /= 1024;
            unit++;
        }
        return (Math.round(v * 10) / 10.0) + String.valueOf(units.charAt(unit));
    }

    /** 950 gives "950ms", 61500 gives "1m1.500s". */
    private static String millis(long value) {
        if (value < 0) return value + "ms";
        if (value < 1000) return value + "ms";
        long s = value / 1000, ms = value % 1000;
        String frac = "." + (ms < 10 ? "00" : ms < 100 ? "0" : "") + ms + "s";
        if (s < 60) return s + frac;
        long m = s / 60;
        s %= 60;
        if (m < 60) return m + "m" + s + frac;
        return (m / 60) + "h" + (m % 60) + "m" + s + frac;
    }
}
