/*
 * Base log formatter. forName maps a configured name to a formatter subclass, logEntry routes an
 * entry by its kind to an overridable hook, and appendObject renders arbitrary objects into the
 * text. The hooks here write nothing, so the instance returned for "null" leaves known kinds
 * unwritten and only reports unknown kinds.
 */
package prirono;

import prirono.util.AbstractAppender;
import prirono.util.Appendable;
import prirono.util.TextBuilder;

public class LogFormatter implements Formatter2 {

    /**
     * Returns the formatter for the given name, or null if the name is unknown.
     */
    public static final Formatter2 forName(String name) {
        // A null name gives the same null result as an unknown one, so callers must handle null.
        if (name == null) {
            return null;
        }

        if (name.equals("console")) {
            return new ConsoleLogFormatter();
        }

        if (name.equals("file")) {
            return new TextLogFormatter();
        }

        if (name.equals("normal")) {
            return new NormalLogFormatter();
        }

        if (name.equals("summary")) {
            return new PlainTextFormatter();
        }

        if (name.equals("null")) {
            return new LogFormatter();
        }

        if (name.equals("stat")) {
            return new DebugMessageFormatter();
        }

        if (name.equals("drift")) {
            return new DriftLogFormatter();
        }

        if (name.equals("kurt")) {
            return new KurtosisLogFormatter();
        }

        return null;
    }

    /**
     * Dispatches the entry to the handler for its kind.
     */
    @Override
    public final void logEntry(Checks checks, TextBuilder s, Loggable entry, long id) {
        switch (entry.getKind()) {
        // Kind 9 has no break: after formatPayload it falls into kind 8's break. Kinds 8, 5 and 12
        // write nothing.
        case 9:
            formatPayload(s, (PayloadEntry) entry);
        case 8:
            break;

        case 5:
            break;

        case 3:
            formatLogEntry(checks, s, (LogEntry) entry, id);
            break;

        case 7:
            formatSimple(s, (SimpleEntry) entry);
            break;

        case 12: 
            break;

        case 6:
            formatText(checks, s, (TextEntry) entry);
            break;

        case 4:
            formatTimed(s, (TimedEntry) entry, id);
            break;

        // Any unlisted kind writes a notice with the kind number and passes the payload to
        // FallbackLogger.
        default:
            s.appendString("Unknown ILoggable class ").appendInt(entry.getKind());
            Object data = entry.getPayload();
            FallbackLogger.logUnknown(checks, s, "nullFormater", "", data);
        }
    }

    /**
     * Appends the given object, optionally trimmed. A throwable raised while
     * formatting is written into the text instead.
     */
    public final AbstractAppender appendObject(TextBuilder s, Object obj, boolean trim) {
        // A null object is shown as "(null)", whatever trim says.
        if (obj == null) return s.appendString("(null)");

        if (obj instanceof String) {
            if (trim == true) {
                return s.appendString(((String) obj).trim());
            } else {
                return s.appendString((String) obj);
            }
        }

        // Write the java object to the stream.
        try {
            if (obj instanceof Appendable) {
                // The length is recorded so text added by appendTo can be cut back and re-added
                // trimmed. Example: s "ab" plus " x " gives text " x ", and s ends as "abx".
                int length = s.length();
                ((Appendable) obj).appendTo(s);
                if (trim) {
                    String text = s.toString().substring(length);
                    s.setLength(length);
                    s.appendString(text.trim());
                }
                return s;
            }

            String str = String.valueOf(obj);
            return trim ? s.appendString(str.trim()) : s.appendString(str);
        } catch (Throwable e) {
            s.appendString("\n\n******\nWe got a throwable while logging an object:\n");

            if (e instanceof OutOfMemoryError) {
                // No stack trace on out of memory.
                s.appendString("OOM");
            } else {
                s.appendString(OctoSystem.stackTraceString(e));
            }

            s.appendString("******\n\n");
            return s;
        }
    }

    // Special Handler methods
    public void formatSimple(TextBuilder s, SimpleEntry entry) {
    }

    public void formatTimed(TextBuilder s, TimedEntry entry, long now) {
    }

    public void formatPayload(TextBuilder s, PayloadEntry entry) {
    }

    public void formatLogEntry(Checks chk, TextBuilder s, LogEntry entry, long now) {
    }

    public void formatText(Checks chk, TextBuilder s, TextEntry s2) {
    }
}
