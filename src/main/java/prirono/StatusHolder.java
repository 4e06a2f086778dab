package prirono;

/**
 * Base of the shutdown state classes: prints as the class name with the current status.
 */
public abstract class StatusHolder implements Message2 {
	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + getReasonText() + ")";
	}
}
