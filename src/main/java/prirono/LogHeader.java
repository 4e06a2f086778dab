/*
 * Writes one fixed header text followed by the platform line separator.
 */
package prirono;

import prirono.util.AbstractAppender;

public final class LogHeader {
	public static void writeHeader(AbstractAppender DATA) {
		DATA.appendString("(Deobfuscation file: " + "android-sdk-1808080@v334.map" + ")");
		DATA.appendString(System.getProperty("line.separator"));
	}
}
