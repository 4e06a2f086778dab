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
}
