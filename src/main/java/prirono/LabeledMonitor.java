package prirono;

public class LabeledMonitor extends MonitorLock {
	private final Object target;
	private final String label;
public LabeledMonitor(Object o1, String label) {
	super();
	target= o1; this.label= label; }

@Override
public String toString()  {
	// Prints the target, then the label. A null target throws here.
	return target.toString() + " " + label; }
}
