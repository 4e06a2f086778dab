package prirono;

import prirono.util.TextBuilder;

/**
 * Level names as the file formatter writes them, and the context line that ends an entry.
 */
public final class LogNames {
	private LogNames() {
	}

	public static String nameOf(int level) {
		return LogLevels.levelName(level);
	}

	public static void appendContext(Checks checks, TextBuilder out, String tag, String source, int severity) {
		LogLevels.appendOrigin(checks, out, source, tag, severity);
	}
}
