/*
 * Renders log records as plain text with TextBuilder: formatEntry writes a header of sequence,
 * timestamp, level, category and optional location and thread name, then the payload or stack
 * traces and the config details, ending with a line separator; formatDisconnect and
 * formatSentMessage write single-line summaries.
 */
package prirono;

import prirono.util.IsoDateTime;
import prirono.util.TextBuilder;

/**
 * Formatter that outputs plain text.
 */
public final class TextLogFormatter
extends LogFormatter
implements Formatter2 {
	/**
	 * Read once from the system property so every entry uses the same separator.
	 */
	private static final String lineSeparator = System.getProperty("line.separator");
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void formatEntry(final Checks xconfig, final TextBuilder result, final LogEntry entry, final long timerOffset) {
		result.append("#:").appendValue(entry.sequence).append(" | ");
		// The entry time is shifted by timerOffset before being formatted to millisecond
		// precision.
		final IsoDateTime time = new IsoDateTime(entry.adjustTime(timerOffset));
		time.format(result, "yyyy-MM-dd HH:mm:ss.SSS");
		result.append(" | Level: ").append(LogNames.nameOf(entry.level));
		result.append(" | Thread: ").append(entry.category);
		if (entry.location != null) {result.append(" | Desc: ").append(entry.location);}
		final String threadName = entry.threadName;
		if (threadName != null) {result.append(" | ").append(threadName);}
		final String sep = lineSeparator;
		result.append(sep);
		final Object argument = entry.payload;
		// A Throwable payload is written only as its stack trace; otherwise the object is appended
		// and any attached throwable follows under an Auto-stacktrace line.
		if (argument instanceof Throwable) {OctoSystem.appendStackTrace(result, (Throwable) argument);}
		else {
			appendObject(result, argument, false);
			result.append(sep);
			if (entry.throwable != null) {
				result.append("Auto-stacktrace:").append(sep);
				OctoSystem.appendStackTrace(result, entry.throwable);
			}
		}
		xconfig.appendDetails(result);
		LogNames.appendContext(xconfig, result, entry.tag, entry.source,entry.getSeverity());
		// Adds a final separator only when the context output did not already end with one.
		result.ensureEndsWith(sep);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void formatDisconnect(final TextBuilder buffer, final DisconnectRecord message) {
		buffer.append("Disconnect ");
		buffer.appendValue(message.getId());
		buffer.append(' ');
		buffer.append(message.peer);
		buffer.append(' ');
		buffer.append(message.reason);
		buffer.append(' ');
		buffer.append(message.detail);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void formatSentMessage(final Checks xconfig, final TextBuilder buffer, final SentMessage message) {
		final String type = LogNames.nameOf(message.getType());
		buffer.append("Send Msg: ").append(type).append(" | Time: ");
		final IsoDateTime time = new IsoDateTime(message.getTime());
		time.format(buffer, "yyyy-MM-dd HH:mm:ss.SSS");
		buffer.append(" | ").appendValue(message);
		xconfig.appendDetails(buffer);
	}
}
