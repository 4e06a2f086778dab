package prirono;

/**
 * A lock named after the object it guards.
 */
public class ObjectMonitor extends MonitorLock {
	private final Object target;

	public ObjectMonitor(Object target) {
		super();
		this.target = target;
	}

	@Override
	public String toString() {
		return "Monitor of " + this.target;
	}
}
