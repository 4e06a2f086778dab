/*
 * Turns a log entry or sender message into text in a TextBuilder. formatEntry writes the entry
 * body, then has Checks write its header and the entry's origin into the same builder.
 * formatMessage writes text for one message kind only.
 */
package prirono;

public class ConsoleLogFormatter extends LogFormatter implements Formatter2 {

    private final char separator;

    public ConsoleLogFormatter(boolean detailed) {
        // In detailed mode a newline separates the description from the payload; otherwise a space
        // keeps the entry on one line.
        this.separator = detailed ? '\n' : ' ';
    }

    public ConsoleLogFormatter() {
        this(true);
    }

    @Override
    public final void formatEntry(Checks o, prirono.util.TextBuilder r, LogEntry e, long timerValue) {
        // There are three cases. A null payload prints the marker "null logged". A Throwable
        // payload prints its stack trace. Any other payload is printed with appendObject, followed
        // by the entry's own throwable if it has one.
        if (e.payload == null) {
            r.appendString("Desc: ").appendString(e.description).append(separator).appendString("null logged");
        } else if (e.payload instanceof Throwable) {
            r.appendString("Desc: ").appendString(e.description).append(separator);
            OctoSystem.writeStackTrace(r, (Throwable) e.payload);
        } else {
            // A null or whitespace-only description is left out, so no stray colon or separator
            // comes before the payload.
            if (e.description != null && e.description.trim().length() != 0) {
                r.appendString(e.description).append(':').append(separator);
            }
            appendObject(r, e.payload, true);
            if (e.throwable != null) {
                r.appendString("\nAutoStackTrace: (Level: ").appendString(LogLevels.nameOf(e.getLevel())).appendString(")\n");
                OctoSystem.writeStackTrace(r, e.throwable);
            }
        }
        o.writeHeader(r);
        LogLevels.appendOrigin(o, r, e.source, e.tag, e.getLevel());
    }

    @Override
    public final void formatMessage(Checks o, prirono.util.TextBuilder r, SenderMessage message) {

        // Only kind 6 produces text; every other kind leaves the builder unchanged.
        if (message.getKind() == 6) {
            String facility = LogLevels.nameOf(message.getLevel());
            r.appendString("Sender Msg: ").appendString(facility).appendString("Busy loop detected. Turns off logs");
        }
    }

}
