/*
 * Keeps Runnable callbacks and runs them on fire. In run-once mode the first fire sets the
 * callback list to null, which is what marks it as fired. After that, add runs its argument
 * immediately, fire does nothing and remove returns false. In the other mode the list is never
 * cleared, so every fire runs all registered callbacks again.
 */
package prirono.util;

import prirono.collect.util.Collection;

/**
 * A listener to a bit
 * 
 */
public final class Listener implements Runnable {
 
	private prirono.collect.util.ObjectList callbacks = new prirono.collect.util.ObjectList(4);
	private final boolean runOnce;

	public void add(Runnable l) {

		// A late subscriber to a fired run-once listener runs at once instead of being stored.
		if (runOnce && this.callbacks == null) {
			l.run();
		} else {
			callbacks.add(l);
		}

	}
	
	public boolean remove(Runnable l) {
		return callbacks==null? false : callbacks.remove(l);
	}

	public void fire() {
		prirono.collect.util.ObjectList cb = callbacks;
		if (cb == null) {
			// we already notified listeners. Probably late subscribes.
		} else if (cb.isEmpty()) {
			if (runOnce) {
				this.callbacks = null;
			}
		} else if (callbacks.size() == 1) {
			Runnable r = (Runnable) callbacks.getFirstKey();
			// The list is cleared before r runs, so an add made from inside r runs its argument
			// directly.
			if (runOnce) {
				this.callbacks = null;
			}
			r.run();
		} else {

			Collection targetList;
			// Run-once hands over the list itself. Otherwise a new CircularList is built from the
			// current keys, so the registered list stays in place.
			if (runOnce) {
				targetList = callbacks;
				callbacks = null;
			} else {
				// we can't surrender the callback list. Just surrender
				// a new list with the same elements.
				targetList = new prirono.collect.util.CircularList(callbacks.keys(), false);
			}
			Callbacks.runAll(targetList);
		}

	}

	public boolean isFired() {
		// Meant for run-once mode. In the other mode callbacks is never null, so this returns
		// false.
		prirono.Assertions.logAssertion(runOnce, "prirono.util.Listener.java(Listener.java:41)");
		return callbacks == null;
	}

	public Listener(boolean runOnce) {
		this.runOnce = runOnce;
	}

	@Override
	public String toString() {
		if (callbacks == null) {
			return "Listener(" + super.toString() + "," + runOnce + ",fired)";
		} else {
			return "Listener(" + super.toString() + "," + runOnce + ","
					+ callbacks.size() + ")";
		}
	}

	@Override
	public void run() {
		fire();
	}

}
