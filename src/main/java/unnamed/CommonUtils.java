package unnamed;

import java.util.Locale;

/**
 * Texts of analytics events.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * The event category, trimmed and lower case, e.g. " Player" gives "player".
     */
    public static String formatCategory(String category) {
        return category == null ? "" : category.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * The event label: the given parts that are not empty, joined with " - ", e.g. ("PLAY", "65",
     * "Film \ Kanal", null) gives "PLAY - 65 - Film \ Kanal".
     */
    public static String formatLabel(String... parts) {
        StringBuilder label = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (label.length() > 0) {
                label.append(" - ");
            }
            label.append(part);
        }
        return label.toString();
    }
}
