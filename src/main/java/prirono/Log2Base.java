package prirono;

/**
 * Base of objects that hold a system resource and must be closed.
 */
public abstract class Log2Base {
	public abstract void close();

	@Override
	public String toString() {
		return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
	}
}
