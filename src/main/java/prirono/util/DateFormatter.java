/*
 * Formats millis as UTC text through IsoDateTime. Timestamps always carry milliseconds, while
 * date-times drop trailing zero fields.
 */
package prirono.util;

/**
 * Appending formatting for timestamps and date-times, both in UTC.
 */
public final class DateFormatter {

  public static String formatDateTime(long millisLocal) {
    return formatDateTimeTo(new TextBuilder(24), millisLocal).toString();
  }

  public static AbstractAppender formatDateTimeTo(AbstractAppender text, long millisLocal) {
    final CalendarDate date = new IsoDateTime(millisLocal);
    // Picks the shortest pattern that loses nothing. For example, 12:30:00.000 uses yyyy-MM-dd
    // HH:mm, and midnight prints only the date.
    date.appendTo(text, 0 != date.millisecond ? "yyyy-MM-dd HH:mm:ss.SSS"
            : 0 != date.second ? "yyyy-MM-dd HH:mm:ss"
            : 0 == date.hour && 0 == date.minute ? "yyyy-MM-dd"
            : "yyyy-MM-dd HH:mm");
    return text;
  }

  public static AbstractAppender formatTimestampTo(AbstractAppender text, long millisUTC) {
    new IsoDateTime(millisUTC)
            .appendTo(text, "yyyy-MM-dd HH:mm:ss.SSS");
    return text;
  }

  public static String formatTimestamp(long millisUTC) {
    return DateFormatter.formatTimestampTo(new TextBuilder(32), millisUTC).toString();
  }
}
