/*
 * Writes a duration in milliseconds as text. IsoDateTime splits it into a day count and hour,
 * minute, second and millisecond fields, and the date pattern is chosen from which fields are
 * nonzero. appendLong leaves out trailing zero fields; appendShort keeps milliseconds whenever
 * days, hours or minutes are present. Negative durations get a leading '-', and zero prints "0 s".
 */
package prirono.util;

/**
 * Textual representation of durations
 * 
 * The duration format is extremely reminiscent of calendar dates.
 *
 */
public final class DurationFormat { 
	
	public static String formatLong(long timestampUtcMs) {
		return appendLong(new TextBuilder(20),timestampUtcMs).toString();
	}
	public static AbstractAppender appendShort(AbstractAppender a, long timestampUtcMs) {
		long tms = appendSign(a,timestampUtcMs);
		
		// -1 means appendSign has already written an out-of-range value as a date.
		if (tms<=0) {
			return tms==0 ? a.appendString("0 s") : a;
		}
		// Example: 5250 ms has no day, hour or minute and 5 seconds, so it takes "sSSS 'ms'". That
		// pattern puts the single seconds digit straight before the three millisecond digits.
		CalendarDate dt = new IsoDateTime(tms);
		String format;
		if (dt.epochDay!=0) {
			format="D'd' HH:mm:ss.SSS";
		} else if(dt.hour!=0) {
			format="H:mm:ss.SSS";
		} else if (dt.minute!=0) {
			format="m'm' s.SSS's'";
		} else if (dt.second==0) {
			format="S 'ms'";
		} else if (dt.second <10) { // single digit seconds
			format="sSSS 'ms'";
		} else {
			format = "s.SSS 's'";
		}			
		dt.appendTo(a, format);
		return a;
	}
	/**
	 * Examples: 7200000 ms has only hour 2, so it takes "H 'h'". 90000 ms has minute 1, second 30
	 * and no milliseconds, so it takes "m'm' s's'".
	 */
	public static AbstractAppender appendLong(AbstractAppender a, long timestampUtcMs) {
		long tms = appendSign(a,timestampUtcMs);
		
		if (tms<=0) {
			return tms==0 ? a.appendString("0 s") : a;
		}
		CalendarDate dt = new IsoDateTime(tms);
		String format;
		if (dt.epochDay!=0) {
			if (dt.millisecond!=0) {
				format="D'd' HH:mm:ss.SSS";
			} else if (dt.second!=0){
				format = "D'd' HH:mm:ss";
			} else if (dt.minute!=0) {
				format = "D'd' HH:mm";
			} else if (dt.hour!=0) {
				format = "D'd' H'h'";
			} else {
				format = "D 'd'";
			}
		} else if(dt.hour!=0) {
			if (dt.millisecond!=0) {
				format="H:mm:ss.SSS";
			} else if (dt.second!=0) {
				format="H:mm:ss";
			} else if (dt.minute!=0) {
				format="H:mm";
			} else {
				format="H 'h'";
			}			
		} else if (dt.minute!=0) {
			if (dt.millisecond!=0) {
				format="m'm' s.SSS's'";
			} else if (dt.second!=0) {
				format="m'm' s's'";
			} else {
				format = "m 'm'";
			}
		} else if(dt.millisecond!=0){ // millisec, no sec or min
			if (dt.second==0) {
				format="S 'ms'";
			} else if (dt.second <10) { // single digit seconds
				format="sSSS 'ms'";
			} else {
				format = "s.SSS 's'";
			}			
		} else { // seconds only
			format = "s 's'";
		}
		dt.appendTo(a, format);
		return a;
	}

	// Writes the sign for negative values; values out of range are written as a date and give -1.
	private static long appendSign(AbstractAppender a, long tms) {
		// The negative bound reaches one further than the positive one, and Long.MIN_VALUE lies
		// outside it, so -tms cannot overflow. Values beyond either bound are written as a date
		// followed by a zone. The caller then gets -1 and writes nothing more.
		if (tms < 0L) {
			if (tms >= -9130600743261175808L) {
				a.append('-');
				return -tms;
			}
		} else if (tms <= 9130600743261175807L) {
			return tms;
		}
		new IsoDateTime(tms).appendTo(a,"yyyy-MM-dd HH:mm:ss z");
		return -1L;
	}
	public static String formatShort(long timestampUtcMs) {
		return appendShort(new TextBuilder(20), timestampUtcMs).toString();
	}
}
