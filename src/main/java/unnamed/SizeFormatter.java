package unnamed;

import java.util.Locale;

/**
 * Sizes shown in GB with one decimal.
 */
public final class SizeFormatter {

    private SizeFormatter() {
    }

    /**
     * A size in MB as GB, e.g. 1536 gives "1,5" (Turkish decimal comma).
     */
    public static String format(Long sizeMb) {
        return String.format(new Locale("tr", "TR"), "%.1f", sizeMb / 1024.0);
    }
}
