/*
 * Holds one label string in a final field.
 */
package prirono;

public final class ThreadNameInfo {
	public final String label;

	public ThreadNameInfo(String label) {
		this.label = label;
	}
}
