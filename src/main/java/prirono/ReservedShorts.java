package prirono;

/**
 * Stream prefixes that are never handed out dynamically: 0x8000 and the top block 0xFF00-0xFFFF,
 * which is kept for control values.
 */
public final class ReservedShorts {
	private ReservedShorts() {
	}

	public static boolean isReserved(short value) {
		return value == Short.MIN_VALUE || (value & 0xFFFF) >= 0xFF00;
	}
}
