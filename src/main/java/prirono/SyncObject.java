package prirono;

/**
 * The lock of a component that also serves as its idler: the worker thread waits on it for work
 * or for the next due time, and other threads wake it when they queue work. It also tells the
 * component's time.
 */
public abstract class SyncObject extends MonitorLock implements Idler {
	public abstract long getTime();

	/** Waits until woken; the result tells whether the caller should check for work again. */
	public abstract boolean tryWait(MonitorLock lock);

	/** Waits until woken or timeoutMillis pass; the result as for tryWait. */
	public abstract boolean waitFor(MonitorLock lock, long timeoutMillis);

	public final long now() {
		return getTime();
	}

	/** Waits on this lock without a timeout; the caller holds it. */
	protected final void block() {
		await();
	}

	protected final void block(long timeoutMillis) {
		waitFor(timeoutMillis);
	}

	/** Called holding lock; 0 means waiting without a timeout. */
	@Override
	public boolean await(SyncObject lock, long millis) {
		return millis == 0 ? lock.tryWait(lock) : lock.waitFor(lock, millis);
	}

	/** Sleeps without holding the lock; nothing to wait for when millis is not positive. */
	@Override
	public boolean await(long millis) {
		if (millis <= 0) return false;
		synchronized (this) {
			return waitFor(this, millis);
		}
	}

	@Override
	public boolean wake(SyncObject lock) {
		synchronized (lock) {
			lock.signalAll();
		}
		return true;
	}

	@Override
	public void finish(Throwable err) {
		if (err != null) LogFacade.logAt(err, "Worker of " + this + " ended with an error", 5, "syncts");
	}
}
