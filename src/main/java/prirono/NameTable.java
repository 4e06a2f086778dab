package prirono;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of the status codes. Codes 10000-19999 are running states, 40000-49999 shutdown states
 * (40001 is normal completion). Only codes in the table are valid.
 */
public final class NameTable {
	private static final Map<Integer, String> NAMES = new HashMap<>();

	static {
		NAMES.put(10000, "running");
		NAMES.put(10003, "not started");
		NAMES.put(10005, "waiting to start");
		NAMES.put(10006, "disabled");
		NAMES.put(10007, "stopping");
		NAMES.put(40001, "completed");
		NAMES.put(40003, "invalid address");
		NAMES.put(40004, "stopped");
		NAMES.put(StandardReasons.TIMED_OUT_CODE, "timed out");
		NAMES.put(40017, "no addresses");
		NAMES.put(40025, "internal error");
		NAMES.put(40027, "no route");
		NAMES.put(40036, "connect aborted");
		NAMES.put(40039, "not installed");
		NAMES.put(40099, "failed");
		NAMES.put(40100, "connect failed");
		NAMES.put(40102, "socket error");
		NAMES.put(40103, "end of stream");
		NAMES.put(40104, "rejected");
		NAMES.put(40106, "already bound");
		NAMES.put(40107, "fatal selector problem");
		NAMES.put(40120, "drain timed out");
		NAMES.put(40132, "connect timed out");
	}

	private NameTable() {
	}

	public static boolean isRunningStatus(int code) {
		return code >= 10000 && code < 20000;
	}

	public static boolean isShutdownCode(int code) {
		return code >= 40000 && code < 50000;
	}

	/** A final status is one that can not change any more: every shutdown status. */
	public static boolean isFinal(int code) {
		return isShutdownCode(code);
	}

	public static boolean isTerminal(int code) {
		return isShutdownCode(code);
	}

	public static boolean isValid(int code) {
		return NAMES.containsKey(code);
	}

	/** The name of a known code, or the code's number. */
	public static String nameOf(int code) {
		String name = NAMES.get(code);
		return name != null ? name : String.valueOf(code);
	}

	public static String describe(int code) {
		String name = NAMES.get(code);
		String kind = isRunningStatus(code) ? "running status " : isShutdownCode(code) ? "shutdown status " : "bad status ";
		return name != null ? kind + code + " (" + name + ")" : kind + code;
	}

	public static String describeCode(int code) {
		return describe(code);
	}
}
