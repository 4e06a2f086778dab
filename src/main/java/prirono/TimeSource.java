package prirono;

/**
 * A clock that log entries and components read their time from. DEFAULT reads the system clock.
 */
public interface TimeSource {
	TimeSource DEFAULT = new SystemTimeSource();

	long getCurrentTime();

	default long currentTime() {
		return getCurrentTime();
	}

	default long now() {
		return currentTime();
	}

	default long currentMillis() {
		return getCurrentTime();
	}

	default boolean isMonotonic() {
		return false;
	}

	/** The reading an entry is stamped with when it is made. */
	default long getClockBase() {
		return currentMillis();
	}

	/** A fixed clock does not move, so offsets added to its base are ignored. */
	default boolean isClockFixed() {
		return false;
	}
}
