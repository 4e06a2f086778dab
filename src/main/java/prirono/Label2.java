package prirono;

/**
 * Holder for a single label string.
 */
public final class Label2 {
	public final String label;

	public Label2(String label) {
		this.label = label;
	}
}
