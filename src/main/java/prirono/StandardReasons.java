package prirono;

/**
 * Shared reason objects for the codes that have one.
 */
public final class StandardReasons {
	static final int TIMED_OUT_CODE = 40005;
	public static final ChannelOptions TIMED_OUT = new TextReason(TIMED_OUT_CODE, "timed out");

	private StandardReasons() {
	}

	/** The shared reason for the code, or null when the code has none. */
	public static ChannelOptions forCode(int code) {
		switch (code) {
		case 40001:
			return StandardStatus.COMPLETED;
		case 40004:
			return StopCause.STOP;
		case TIMED_OUT_CODE:
			return TIMED_OUT;
		default:
			return null;
		}
	}
}
