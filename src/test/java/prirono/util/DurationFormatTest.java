package prirono.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Durations and times as the library writes them into its logs and reports (timeouts, the
 * "octotime went backwards" report, log headers): numbers built digit by digit into a TextBuilder.
 */
public class DurationFormatTest {

    private static final long SECOND = 1000L, MINUTE = 60 * SECOND, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    @Test
    public void aDurationIsWrittenInItsCoarsestUnitWithTrailingZeroFieldsDropped() {
        assertEquals("0 s", DurationFormat.formatLong(0));
        assertEquals("1 ms", DurationFormat.formatLong(1));
        assertEquals("3 s", DurationFormat.formatLong(3 * SECOND));
        assertEquals("7250 ms", DurationFormat.formatLong(7 * SECOND + 250));
        assertEquals("12.005 s", DurationFormat.formatLong(12 * SECOND + 5));
        assertEquals("2 h", DurationFormat.formatLong(2 * HOUR));
        assertEquals("1:05:09", DurationFormat.formatLong(HOUR + 5 * MINUTE + 9 * SECOND));
        assertEquals("-1m 30s", DurationFormat.formatLong(-(MINUTE + 30 * SECOND)));
        // days are grouped by thousands
        assertEquals("1'234d 00:00:00.001", DurationFormat.formatLong(1234 * DAY + 1));
        // the short form keeps the milliseconds
        assertEquals("1m 1.000s", DurationFormat.formatShort(MINUTE + SECOND));
        assertEquals("3000 ms", DurationFormat.formatShort(3 * SECOND));
        // beyond the calendar range a duration counts as infinite
        assertEquals("+INFINITY", DurationFormat.formatLong(Long.MAX_VALUE));
        assertEquals("+INFINITY-00:00:01.000", DurationFormat.formatLong(Long.MAX_VALUE - SECOND));
    }

    @Test
    public void timestampsArePaddedAndFollowTheLeapYearRules() {
        assertEquals("1970-01-01", DateFormatter.formatDateTime(0));
        assertEquals("1969-12-31 23:59:59.999", DateFormatter.formatTimestamp(-1));
        assertEquals("2001-09-09 01:46:40.123", DateFormatter.formatTimestamp(1000000000123L));
        assertEquals("2000-02-29 00:30", DateFormatter.formatDateTime(951784200000L));
        assertEquals("1900-03-01", DateFormatter.formatDateTime(-2203891200000L));
        assertEquals("2100-02-28 23:59", DateFormatter.formatDateTime(4107542340000L));
        assertEquals("Tue 31 Dec 24", new IsoDateTime(1735603200000L).format("EEE d MMM yy"));
    }
}
