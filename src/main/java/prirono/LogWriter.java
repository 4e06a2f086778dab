/*
 * Writes formatted log events to standard output or standard error. It filters on the level held
 * in the low seven bits of the event flags and can turn off either stream. Formatting uses one
 * shared buffer, so formatting and printing happen under a per-instance lock.
 */
package prirono;

import prirono.util.AttributeParser;
import prirono.util.TextBuilder;
import prirono.util.xml.XmlNodeView;

public final class LogWriter implements LogSink {
    private final BitLog lock = BitLog.forObject(this);
    private final TextBuilder buffer = new TextBuilder();
    private final Formatter2 formatter;
    private Checks trailer = Checks.DEFAULT;
    private boolean headerWritten;
    private final boolean noStdout;
    private final boolean noStderr;
    /**
     * Read from the maxloglevel attribute, with 100 as the default.
     */
    private final int maxLogLevel;

    public void flush() {
        System.out.flush();
        System.err.flush();
    }

    /**
     * Returns false for empty output, so that nothing is printed and no lone blank line appears.
     */
    private boolean format(LogEvent lc) {
        buffer.clear();
        formatter.format(trailer, buffer, lc, 0L);
        trailer.finish(buffer);
        if (buffer.length() == 0) return false;

        buffer.appendChar('\n');
        return true;
    }

    public void write(LogEvent lc) {
        // Checked before locking, so dropped events cost no synchronisation.
        if ((lc.getFlags() & 0x7f) > maxLogLevel) return;

        synchronized (lock) {
            writeHeader();
            // Events go to stdout when stderr is turned off, or when their level is above 5 and
            // flag 0x400 is not set. Examples: level 15 goes to stdout, level 5 goes to stderr,
            // and level 15 with 0x400 goes to stderr.
            if (noStderr ||
                    (((lc.getFlags() & 0x7f) > 5) && ((lc.getFlags() & 0x400) != 1024))) {
                // An event bound for stdout is dropped when stdout is turned off, even if stderr
                // is open.
                if (noStdout) return;
                if (!format(lc)) return;
                System.out.print(buffer.toString());
            } else {
                if (!format(lc)) return;
                // Stdout is flushed first, so earlier output on the shared console comes before
                // this error line.
                System.out.flush();
                System.err.print(buffer.toString());
                System.err.flush();
            }
        }

        return;
    }

    /**
     * Only sets the flag; no header text is written.
     */
    public void writeHeader() {
        if (headerWritten) return;

        headerWritten = true;
    }

    public LogWriter(Formatter2 the_layout, XmlNodeView element) {
        this.formatter = the_layout;
        // When checks are off, the header counts as written from the start.
        this.headerWritten = !Checks.ENABLED;
        this.noStdout = AttributeParser.getBooleanOr(element, "nostdout", false);
        this.noStderr = AttributeParser.getBooleanOr(element, "nostderr", false);
        this.maxLogLevel = AttributeParser.getIntOr(element, "maxloglevel", 100);
    }

}
