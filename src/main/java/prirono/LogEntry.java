package prirono;

/**
 * One logged message (kind 3). Null category, source, tag and location are stored as empty
 * strings. The flags keep the level in their low 7 bits.
 */
public class LogEntry implements LogEvent, LogEntryView {
	public Throwable throwable = null;
	public String cachedMessage = null;
	private final long clockBase;
	private final boolean clockFixed;
	/** Sequence number of the entry. */
	public final long timestamp;
	public final long sequence;
	/** Name of the logging thread. */
	public final String category;
	public final String source;
	public final Object payload;
	public final String tag;
	public final String location;
	public final String description;
	public final int severity;
	public final int level;
	public final String threadName;

	public LogEntry(TimeSource timeSource, long timestamp, String category, String source, Object payload, String tag, String location, int severity) {
		this(timeSource, timestamp, category, source, payload, tag, location, severity, null);
	}

	public LogEntry(TimeSource timeSource, long timestamp, String category, String source, Object payload, String tag, String location, int severity, String threadName) {
		this.clockBase = timeSource.getClockBase();
		this.clockFixed = timeSource.isClockFixed();
		this.timestamp = timestamp;
		this.sequence = timestamp;
		this.category = orEmpty(category);
		this.source = orEmpty(source);
		this.payload = payload;
		this.tag = orEmpty(tag);
		this.location = orEmpty(location);
		this.description = this.location;
		this.severity = severity;
		this.level = severity & 0x7F;
		this.threadName = threadName;
		if (payload instanceof Throwable) this.throwable = (Throwable) payload;
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	/** A fixed clock ignores the offset and returns the base; otherwise the offset is added. */
	public long adjustTime(long offset) {
		return this.clockFixed ? this.clockBase : this.clockBase + offset;
	}

	public int getLevel() {
		return this.level;
	}

	@Override
	public int getSeverity() {
		return this.severity;
	}

	@Override
	public int getFlags() {
		return this.severity;
	}

	@Override
	public short getKind() {
		return 3;
	}

	public Object getPayload() {
		return this.payload;
	}

	@Override
	public String toString() {
		return "Entry=" + this.timestamp + "," + LogLevels.toText(this.severity) + "," + this.category + "," + this.source + "," + this.tag + "," + this.location + "," + this.payload;
	}
}
