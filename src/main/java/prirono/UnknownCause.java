package prirono;

/**
 * Stands for a cause that is not known; a status whose error form is this gets the generic
 * failure code.
 */
public final class UnknownCause {
	public static final UnknownCause INSTANCE = new UnknownCause();

	private UnknownCause() {
	}

	@Override
	public String toString() {
		return "unknown cause";
	}
}
