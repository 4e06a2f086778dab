package prirono;

import java.io.IOException;

/**
 * A select was attempted on, or interrupted by, a closed selector.
 */
public class SelectorClosedException extends IOException {
	public SelectorClosedException() {
		super("Selector closed");
	}
}
