package prirono;

/**
 * A store that lives in memory only: its time is the system time, and as it keeps no log of its
 * own, what is logged to it goes to the log facade.
 */
public final class MemoryStore extends AbstractTimed {
	@Override
	public long currentTime() {
		return OctoSystem.currentMillis();
	}

	@Override
	public long getCurrentTime() {
		return currentTime();
	}

	@Override
	public void log(Object ctx, String context, int ses, String msg) {
		LogFacade.logAt(ctx, context, ses, msg);
	}
}
