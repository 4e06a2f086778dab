package prirono;

/**
 * Names under which the completion reason is returned by tasks that finished well. All of them
 * are the same object as StandardStatus.COMPLETED, so identity checks agree.
 */
public final class Status2 {
	public static final ChannelOptions COMPLETED = StandardStatus.COMPLETED;
	public static final ChannelOptions OK = COMPLETED;
	public static final ChannelOptions SUCCESS = COMPLETED;

	private Status2() {
	}
}
