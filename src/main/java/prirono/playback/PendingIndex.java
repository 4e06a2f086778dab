package prirono.playback;

/**
 * Holds a status index and remembers whether it has changed since it was last cleared.
 * The value -1 means that nothing is pending.
 */
public final class PendingIndex {

	public PendingIndex(PlaySession session) {
		this.owner = session;
	}

	/**
	 * Returns true at most once per change; a second call without a new index returns false.
	 */
	public boolean clearIndex() {
		// If an index is pending, reset it and report that we have to fire.
		if (index != -1) {
			index = -1;
			return true;
		}
		return false;
	}

	/**
	 * -1 and the current value are ignored, so this can never clear a pending index.
	 */
	public boolean setIndexIfChanged(int idx) {
		if (idx == -1 || idx == index) return false;
		index = idx;
		return true;
	}

	public int index = -1;
	public final PlaySession owner;
}
