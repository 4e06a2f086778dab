package prirono;

import prirono.platform.Platform;

/**
 * Tells the platform whether the calling thread still runs a component loop.
 */
public final class LoopFacade {
	private LoopFacade() {
	}

	public static void setActive(boolean active) {
		try {
			Platform.getImpl().setThreadActive(active);
		} catch (Throwable e) {
			LogFacade.logAt(e, "Could not mark the loop thread " + (active ? "active" : "inactive"), 10, "syncts");
		}
	}
}
