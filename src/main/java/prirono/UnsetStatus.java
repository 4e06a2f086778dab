package prirono;

/**
 * The result of an operation whose computation ended without producing one.
 */
public final class UnsetStatus {
	public static final ChannelOptions VALUE = new TextReason(40025, "no result was computed");

	private UnsetStatus() {
	}
}
