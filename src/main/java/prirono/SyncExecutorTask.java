/*
 * Carries an owner, status and callback so delivery can run later as a Runnable; run hands all
 * three to AbstractSyncExecutor.deliver unchanged.
 */
package prirono;

public class SyncExecutorTask implements Runnable {
	public final AbstractSyncExecutor owner;
	private final ChannelOptions status;
	private final ConnectionNode callback;
	public SyncExecutorTask(final AbstractSyncExecutor owner,final ChannelOptions status, final ConnectionNode callback) {
		this.owner = owner;
		this.status = status;
		this.callback = callback;
	}

	@Override
	public void run() {AbstractSyncExecutor.deliver(owner, status, callback);}
}
