package prirono;

/**
 * Completes an executor on its own thread, with a reason or with the node it reached.
 */
public final class ScheduledFinishTask implements Runnable {
	private final AbstractSyncExecutor handler;
	private final ChannelOptions reason;
	private final ConnectionNode node;

	public ScheduledFinishTask(AbstractSyncExecutor handler, ChannelOptions reason, ConnectionNode node) {
		this.handler = handler;
		this.reason = reason;
		this.node = node;
	}

	@Override
	public void run() {
		AbstractSyncExecutor.finish(this.handler, this.reason, this.node);
	}

	@Override
	public String toString() {
		return "Finish " + this.handler + " with " + (this.reason != null ? this.reason : this.node);
	}
}
