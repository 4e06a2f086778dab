package prirono;

import prirono.util.TextBuilder;

/**
 * Formats log events into text. A log entry goes format, formatEntry, formatQd, formatLogEntry
 * until a formatter handles it; the other kinds of events have hooks of their own, which write
 * nothing unless a formatter overrides them.
 */
public interface Formatter2 {

    /** Formats one event into s; time is the clock offset to apply. */
    default void format(Checks checks, TextBuilder s, LogEvent event, long time) {
        if (event instanceof LogEntry) {
            format(checks, s, (LogEntry) event, time);
        } else if (event instanceof Loggable) {
            logEntry(checks, s, (Loggable) event, time);
        } else if (event != null) {
            s.appendString(String.valueOf(event));
        }
    }

    default void format(Checks checks, TextBuilder s, LogEntry entry, long time) {
        formatEntry(checks, s, entry, time);
    }

    default void formatEntry(Checks checks, TextBuilder s, LogEntry entry, long time) {
        formatQd(checks, s, entry, time);
    }

    default void formatQd(Checks checks, TextBuilder s, LogEntry entry, long time) {
        formatLogEntry(checks, s, entry, time);
    }

    void formatLogEntry(Checks checks, TextBuilder s, LogEntry entry, long time);

    /** Formats any loggable by its kind. */
    void logEntry(Checks checks, TextBuilder s, Loggable entry, long id);

    default void formatMessage(Checks checks, TextBuilder s, SenderMessage message) {
    }

    default void formatSentMessage(Checks checks, TextBuilder s, SentMessage message) {
    }

    default void formatDisconnect(TextBuilder s, DisconnectRecord record) {
    }

    default void formatLogLine(TextBuilder s, LogLine line, long lastUpdate) {
    }
}
