package prirono;

/**
 * Records the unique key of an environment (read from its "unique" attribute) as its
 * "uniqueKey" property once the storage runs its tasks.
 */
public final class UniqueKeyTask implements Runnable {
	private final AppEnvironment environment;
	private final byte[] key;

	public UniqueKeyTask(AppEnvironment environment, byte[] key) {
		this.environment = environment;
		this.key = key;
	}

	@Override
	public void run() {
		this.environment.putProperty("uniqueKey", this.key.clone());
	}

	@Override
	public String toString() {
		return "Unique key (" + this.key.length + " bytes) of " + this.environment;
	}
}
