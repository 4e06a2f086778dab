/*
 * Wraps Object wait and notify on the lock itself, so callers must hold its monitor through
 * synchronized; static factories build labeled or object-backed monitors.
 */
package prirono;

public abstract class MonitorLock {
public final void waitFor(long millis) {
	if (millis < 0) Assertions.logAssertion(false, "Negative wait parameter");
	// An interrupt is logged and swallowed, and the wait simply returns.
	try {
		wait(millis); }
		catch (InterruptedException ex) {
			Log.logAt(ex, null, 5, "Unexpected interrupt"); }
		}

public static MonitorLock forNamed(Object o, String s) {
	return new LabeledMonitor(o, s);}

public final void signal() { MonitorLock.this.notify(); }
public final void signalAll() { MonitorLock.this.notifyAll(); }

public final void await() { waitFor(0); } 

public static MonitorLock forNamed(String name) {
	return new ObjectMonitor(name);}

public static MonitorLock named(String name) {
	return new ObjectMonitor(name);}

public static MonitorLock create(String name) {
	return new ObjectMonitor(name);}

public static MonitorLock forObject(Object o) {
	return new ObjectMonitor(o);}
}
