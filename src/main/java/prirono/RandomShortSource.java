package prirono;

import java.util.Random;

public final class RandomShortSource {
	private final Random r;
	private short cached;
	private final boolean cacheEnabled;

	public RandomShortSource(Random r) {
		this.r = r;
		cacheEnabled = false;
	}

	public short get() {
		// cacheEnabled is final and set false, so every call draws a new value.
		return cacheEnabled ? cached : generate();
	}

	/** The first candidate of a search for a free value. */
	public short first() {
		return generate();
	}

	/** Another candidate after the previous one was taken; candidates are drawn at random. */
	public short next() {
		return generate();
	}

	/**
	 * nextInt(32752) - 32768 gives -32768 to -17. Reserved values are drawn again.
	 */
	public short generate() {
		short result;
		do {
			// draw again until the value is not a reserved one
			result = (short)(r.nextInt(32752) - 32768);
		} while (ReservedShorts.isReserved(result));
		cached = result;
		return result;
	}
}
