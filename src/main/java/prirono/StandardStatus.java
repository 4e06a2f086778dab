package prirono;

/**
 * The one reason of a normal completion (code 40001).
 */
public final class StandardStatus {
	public static final ChannelOptions COMPLETED = new TextReason(40001, "completed");

	private StandardStatus() {
	}
}
