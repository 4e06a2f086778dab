package prirono;

/**
 * Superclass of operations that's been described using a plain sequential
 * algorithm, run on their own {@link OctoThread}.
 */
public abstract class BlockingOperation extends StartableOperation {

	private String label;

	private OctoThread thread;

	/**
	 * Creates a blocking operation that's supposed to run in the given
	 * context.
	 */
	/** The component the operation reports to. */
	public final Component context;

	public BlockingOperation(final Component context, final String labelStr) {
		super(context);
		this.context = context;
		label = labelStr;
	}

	/** {@inheritDoc} */
	@Override
	public final void onStart() {
		// Does nothing if addReference fails. Otherwise the work runs on a new OwnedTask thread
		// named after label.
		if (!addReference((Object)this)) {return;}
		thread = new OwnedTask(this, label);
		thread.start();
	}

	/**
	 * Completes this task using the given result. Used by infrastructure code
	 * to communicate with the task's thread
	 * @param status the status object.
	 * @return true if the operation was complete.
	 */
	public static boolean tryComplete(final BlockingOperation op, final ChannelOptions status) {
		// Returns whatever finish reports.
		return op.finish(status);
	}
	
	/** {@inheritDoc} */
	@Override
	public final String toString() {return "OpBlocking:" + this.label;}
	/**
     * Completes this task using the given result. Used by
     * infrastructure code to communicate with the task's thread
     *
     * @param result null-ok; the result object
     */
	public static void completeWith(final BlockingOperation operation, final Object result) {
		operation.setResult(result);
	}
	/**
	 * Sets the thread running the given operation.
	 */
	public static void setThread(final BlockingOperation operation, final OctoThread thread) {
		// Replaces the thread that onStart stored.
		operation.thread = thread;
	}
	/**
	 * @return the result of this operation.
	 */
	public abstract ChannelOptions computeResult();
	/**
	 * Returns the given status object.
	 * @param status the status object.
	 * @return <code>status</code>
	 */
	public final ChannelOptions passThrough(final ChannelOptions status) {return status;}
}
