package prirono;

import prirono.util.OctoBuffer;

/**
 * A readable source owned by a component; its observer is told when it can be read. Sources
 * name the members differently (setObserver/addObserver, getContext/getOwner,
 * readUpTo/read); the defaults map one set onto the other.
 */
public interface Observable extends Subscribable {
	void setObserver(Observer2 observer);

	Component getContext();

	/** Reads at most max bytes; 0 when nothing is available, negative at end of input. */
	int readUpTo(OctoBuffer buffer, int max);

	default void addObserver(Observer2 observer) {
		setObserver(observer);
	}

	default void removeObserver(Observer2 observer) {
		setObserver(null);
	}

	default Component getOwner() {
		return getContext();
	}

	default int read(OctoBuffer buffer, int max) {
		return readUpTo(buffer, max);
	}
}
