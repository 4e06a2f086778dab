package prirono;

/**
 * One row of the summary log: a name, a category, a text and the time it was made.
 */
public class LogLine {
	public final String name;
	public final String category;
	public final String text;
	public final long created;

	public LogLine(String name, String category, String text, long created) {
		this.name = name;
		this.category = category;
		this.text = text;
		this.created = created;
	}

	/** Milliseconds between the line's creation and the given update time. */
	public long time(long lastUpdate) {
		return lastUpdate - this.created;
	}
}
