package prirono.playback;

/**
 * Log calls of the playback sessions; they go to the system log with the session's tag.
 */
public final class OsaLog {
	private OsaLog() {
	}

	public static void log(String msg, int level, String logTag) {
		SystemCore.log(msg, level, logTag);
	}
}
