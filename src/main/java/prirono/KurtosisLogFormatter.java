package prirono;

import prirono.util.TextBuilder;

/**
 * Formats log entries with the time since the previous entry, to show how entries bunch up
 * in time: "+delta ms | level | location: payload".
 */
public final class KurtosisLogFormatter extends LogFormatter implements Formatter2 {
    /** Time of the previous entry, -1 before the first one. */
    private long lastTime = -1;

    @Override
    public void formatLogEntry(Checks checks, TextBuilder s, LogEntry entry, long now) {
        long time = entry.adjustTime(now);
        long delta = lastTime < 0 ? 0 : time - lastTime;
        lastTime = time;
        s.appendString("+").appendString(Long.toString(delta)).appendString("ms | ");
        s.appendString(LogLevels.levelName(entry.getLevel())).appendString(" | ");
        if (entry.location != null && entry.location.trim().length() != 0) {
            s.appendString(entry.location).appendString(": ");
        }
        appendObject(s, entry.payload, true);
        checks.appendDetails(s);
    }
}
