/*
 * Status code checks and descriptions, each passed straight to NameTable; the Code and Status
 * variants of each check make the same call.
 */
package prirono;

/**
 * Range checks and descriptions of status codes (see NameTable).
 */
public final class StatusCodes {
	private StatusCodes() {
	}

	public static boolean isShutdownCode(int code) {
		return NameTable.isShutdownCode(code);
	}

	public static boolean isShutdownStatus(int code) {
		return NameTable.isShutdownCode(code);
	}

	public static boolean isRunningCode(int code) {
		return NameTable.isRunningStatus(code);
	}

	public static boolean isRunningStatus(int code) {
		return NameTable.isRunningStatus(code);
	}

	public static String describe(int code) {
		return NameTable.describe(code);
	}
}
