/*
 * Clock that reads the current system millis plus a fixed offset. The no-argument form picks a
 * random offset masked to its low 58 bits, so it is never negative.
 */
package prirono;

import prirono.util.BigIntUtil;

public final class OffsetClock implements Clock {
	public final long offset;

	public OffsetClock(long offset) {
		this.offset = offset;
	}

	public OffsetClock() {
		this(BigIntUtil.nextRandomLong() & 0x3ffffffffffffffL);
	}

	@Override
	public long now() {
		return OctoSystem.currentMillis() + this.offset;
	}
}
