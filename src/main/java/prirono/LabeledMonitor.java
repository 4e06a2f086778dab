/*
 * A monitor whose toString shows the target's text, a space, then the label; target must be
 * non-null for that.
 */
package prirono;

public class LabeledMonitor extends MonitorLock {
	private final Object target;
	private final String label;
public LabeledMonitor(Object target, String label) {
	super();
	this.target= target; this.label= label; }

@Override
public String toString()  {
	return target.toString() + " " + label; }
}
