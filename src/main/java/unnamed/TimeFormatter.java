/*
 * Formats a playback time given in milliseconds through the single Companion instance; negative
 * times count as zero and leftover milliseconds are dropped.
 */
package unnamed;

import java.util.Locale;

/**
 * Playback times as text: H:MM:SS from one hour up, else M:SS.
 */
public final class TimeFormatter {

    public static final Companion Companion = new Companion();

    private TimeFormatter() {
    }

    public static final class Companion {

        private Companion() {
        }

        public String format(long timeMs) {
            // Example: 3725000 ms is 3725 s, giving 1 hour, 2 minutes, 5 seconds and "1:02:05";
            // 65000 ms gives "1:05".
            long totalSeconds = Math.max(timeMs, 0L) / 1000;
            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds % 3600) / 60;
            long seconds = totalSeconds % 60;
            if (hours > 0) {
                return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
            }
            return String.format(Locale.US, "%d:%02d", minutes, seconds);
        }
    }
}
