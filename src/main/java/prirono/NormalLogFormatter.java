/*
 * Formats a LogEntry as a single text line.
 */
package prirono;

import prirono.util.TextBuilder;

/**
 * One line per entry: time, level, thread, description and payload.
 */
public final class NormalLogFormatter extends LogFormatter {
	@Override
	public void formatLogEntry(Checks chk, TextBuilder s, LogEntry entry, long now) {
		// A fixed clock prints its base time. Otherwise now is added to the base.
		s.appendString(new prirono.util.IsoDateTime(entry.adjustTime(now)).format("yyyy-MM-dd HH:mm:ss.SSS "));
		s.appendString(LogLevels.levelName(entry.severity));
		s.appendString(" [");
		s.appendString(entry.category);
		s.appendString("] ");
		// LogEntry turns a null location into an empty one, so this length test is enough to skip
		// the separator.
		if (entry.location.length() != 0) {
			s.appendString(entry.location);
			s.appendString(": ");
		}
		appendObject(s, entry.payload, true);
	}
}
