package prirono;

/**
 * Hands the result a blocking operation computed on its own thread back to the operation, on the
 * operation's component.
 */
public final class ResultDelivery implements Runnable {
	private final OwnedTask task;
	private final ChannelOptions result;

	public ResultDelivery(OwnedTask task, ChannelOptions result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		BlockingOperation.tryComplete(OwnedTask.getOwner(this.task), this.result);
	}

	@Override
	public String toString() {
		return "Deliver " + this.result + " to " + OwnedTask.getOwner(this.task);
	}
}
