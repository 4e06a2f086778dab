package prirono;

import prirono.util.AbstractAppender;

/**
 * Time source for objects that keep no log; isStateless() is always true.
 */
public abstract class AbstractTimed implements Loggable, TimeSource {
	public static final StoreProvider NO_LOG = new DefaultStoreProvider();

	@Override
	public final long now() {
		return this.currentTime();
	}

	public final void writeNoLog(AbstractAppender DATA) {
		DATA.appendString("\n" + this + " does not keep logging information");
	}

	/**
	 * Runs the listener directly on the calling thread.
	 */
	public final void runListener(Stopper listener) {
		listener.run();
	}

	@Override
	public abstract long currentTime();

	@Override
	public final boolean isStateless() {
		return true;
	}

	/** The time the owner's clock reads now. */
	public final long computeTime() {
		return this.currentTime();
	}

	/** A clock is usable while it tells a time. */
	public final boolean isValid() {
		return this.currentTime() >= 0;
	}

	/** Runs the task directly on the calling thread, as a store keeps nothing to queue it on. */
	public final void addTask(Runnable task) {
		task.run();
	}
}
