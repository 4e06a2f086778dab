package prirono;

/**
 * Thrown by operations a class does not support.
 */
public class UnsupportedOperation extends UnsupportedOperationException {
	public UnsupportedOperation() {
		super("Operation not supported");
	}
}
