package prirono;

import prirono.util.TextBuilder;

/**
 * Names of log levels. The low 7 bits of a severity are the level: up to 5 is an error, up to 10
 * a warning, up to 15 information, up to 20 debug output and anything higher a trace.
 */
public final class LogLevels {
	private LogLevels() {
	}

	public static String levelName(int severity) {
		int level = severity & 0x7F;
		if (level <= 5) return "ERROR";
		if (level <= 10) return "WARNING";
		if (level <= 15) return "INFO";
		if (level <= 20) return "DEBUG";
		return "TRACE";
	}

	public static String nameOf(int level) {
		return levelName(level) + "(" + (level & 0x7F) + ")";
	}

	/** The level name, marked when the entry asked for a stack trace (bit 0x80). */
	public static String toText(int severity) {
		String name = nameOf(severity);
		return (severity & 0x80) != 0 ? name + "+trace" : name;
	}

	/** Appends where the entry came from: its tag, its source and its level. */
	public static void appendOrigin(Checks checks, TextBuilder out, String source, String tag, int level) {
		out.appendString("\n(");
		out.appendString(tag == null ? "" : tag);
		if (source != null && source.length() != 0) {
			out.appendString(" in ");
			out.appendString(source);
		}
		out.appendString(", ");
		out.appendString(levelName(level));
		out.appendString(")");
	}

	public static void writeLocation(Checks checks, TextBuilder out, String tag, String sourceFile, int severity) {
		appendOrigin(checks, out, sourceFile, tag, severity);
	}
}
