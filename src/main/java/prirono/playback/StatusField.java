package prirono.playback;

/**
 * Holds a string value and reports whether a change took effect.
 */
public final class StatusField {

	public String value;

	/**
	 * Returns true only when a non-null value was actually dropped.
	 */
	public boolean clear() {
		if (value != null) {
			value = null;
			return true;
		}
		else
			return false;
	}

	/**
	 * Null and equal values leave the field as is and return false.
	 */
	public boolean set(String value) {
		if (value != null && !value.equals(this.value)) {
			this.value = value;
			return true;
		}
		else
			return false;
	}

    public final PlaySession owner;

	public StatusField(PlaySession owner) {
        this.owner = owner;
	}
}
