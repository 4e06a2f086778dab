package prirono;

/**
 * Operation that does nothing when started.
 */
public final class OperationRunner extends StartableOperation {
	/**
	 * Passes no context. Starting it has no effect.
	 */
	public OperationRunner(){super(null);}

	@Override public final void onStart() {}
}
