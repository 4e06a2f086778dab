/*
 * Thread-safe shutdown guarded by one lock. doShutdown records the status and runs the queued
 * stoppers once. Completion hooks run once no blocker is left, and blockShutdown and allowShutdown
 * let callers hold them back by id. Stoppers and hooks run outside the lock.
 */
package prirono;

import prirono.collect.util.Bag;
import prirono.collect.util.IIterator;
import prirono.collect.util.KeySet;

public class SyncShutdown extends ShutdownBase implements ShutdownBlocker, ShutdownListener {

	public final MonitorLock lock;
	private Bag completionHooks = new Bag(7);
	private Bag pendingStops = new Bag(7);
	/**
	 * Counts open blocks plus any doShutdown still running its stoppers; completion hooks wait
	 * until it reaches zero.
	 */
	private int allowCount;
	private final KeySet allowedIds;

	public SyncShutdown(MonitorLock syncObject) {
		this.allowCount = 0;
		this.allowedIds = new KeySet();
		this.lock = syncObject;
	}

	/**
	 * Taking the list and nulling it under the lock makes the stoppers run only once, even if two
	 * threads arrive together.
	 */
	public final void runPendingStops(StopCause cause) {
		Bag pendingStops;
		synchronized (this.lock) {
			pendingStops = this.pendingStops;
			if (pendingStops == null) {
				return;
			}

			this.pendingStops = null;
			this.childStatus = cause;
		}

		IIterator iterator = pendingStops.iterator();
		while (iterator.hasNext()) {
			((Stopper)iterator.next()).run();
		}
	}

	/**
	 * Returns true when the hook is queued. Once hooks have run, the new hook runs at once on this
	 * thread and false is returned.
	 */
	public final boolean addCompletionHook(Stopper hook) {
		synchronized (this.lock) {
			Bag completionHooks = this.completionHooks;
			if (completionHooks != null) {
				completionHooks.add(hook);
				return true;
			}
		}

		hook.run();
		return false;
	}

	/**
	 * Only a running code is accepted, and only while this object still runs; returns the previous
	 * code.
	 */
	public final int setStatusCode(int code) {
		if (!StatusCodes.isRunningCode(code)) {
			LogFacade.logMessage("Not a running status " + StatusCodes.describe(code), 5, "MTShutdn");
			return this.statusCode;
		}

		synchronized (this.lock) {
			if (this.isRunning()) {
				int statusCode = this.statusCode;
				this.statusCode = code;
				return statusCode;
			} else {
				return this.statusCode;
			}
		}
	}

	public final void onFinished() {
	}

	@Override
	public final boolean doShutdown(int code, Object reason) {
		if (!StatusCodes.isShutdownCode(code)) {
			LogFacade.logMessage("Not a shutdown status " + StatusCodes.describe(code), 5, "MTShutdn");
			code = 40025;
		}

		synchronized (this.lock) {
			if (this.isShuttingDown()) {
				return false;
			}

			Object resolved = this.resolveReason(code, reason);
			// resolveReason runs under the lock and may itself have moved this object into
			// shutdown; if the stoppers have already run, the work is done.
			if (this.isShuttingDown()) {
				if (this.pendingStops == null) {
					return true;
				}
			} else {
				if (resolved == Status2.COMPLETED ^ reason == Status2.COMPLETED) {
					Assertions.logAssertion(false, "prirono.syncexec2.shutdown.MTEvtShutdown.java(MTEvtShutdown.java:478)");
				}

				this.setStatus(code, resolved);
			}

			// Caching the child cause and raising allowCount before leaving the lock keeps
			// completions from running while the stoppers run.
			this.getChildStatus();
			++this.allowCount;
		}

		this.runPendingStops(this.childStatus);

		synchronized (this.lock) {
			--this.allowCount;
		}

		this.onFinished();
		this.runCompletions();
		return true;
	}

	public Object resolveReason(int code, Object reason) {
		return reason;
	}

	/**
	 * An unknown id is logged, but the count is still lowered if it is positive.
	 */
	public final void allowShutdown(Object id) {
		synchronized (this.lock) {
			if (!this.allowedIds.remove(id)) {
				Assertions.logAssertion(false, "id did not exists when allowing: " + id);
			}

			if (this.allowCount <= 0) {
				LogFacade.logMessage("Cannot allow shutdown", 5, "MTShutdn");
				return;
			}

			--this.allowCount;
		}

		this.runCompletions();
	}

	private void runCompletions() {
		Bag hooks;
		synchronized (this.lock) {
			if (!this.isShuttingDown() || this.allowCount > 0) {
				return;
			}

			hooks = this.completionHooks;
			if (hooks == null) {
				return;
			}

			this.completionHooks = null;
		}

		IIterator iterator = hooks.iterator();

		while(iterator.hasNext()) {
			Runnable hook = (Runnable)iterator.next();
			hook.run();
		}

	}

	/**
	 * Refused with false once shutting down. A duplicate id is logged but still raises the count,
	 * so it needs two allows.
	 */
	public final boolean blockShutdown(Object id) {
		synchronized (this.lock) {
			if (this.isShuttingDown()) {
				return false;
			}

			++this.allowCount;
			if (!this.allowedIds.add(id)) {
				Assertions.logAssertion(false, "id exists: " + id);
			}

			return true;
		}
	}

	/**
	 * Reads go through the same lock as setStatus, so the reason and its text match what
	 * doShutdown stored.
	 */
	@Override
	public final Object getReason() {
		synchronized (this.lock) {
			return super.getReason();
		}
	}

	@Override
	public final String getReasonText() {
		synchronized (this.lock) {
			return super.getReasonText();
		}
	}
}
