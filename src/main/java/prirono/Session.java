package prirono;

import java.io.IOException;

import prirono.collect.util.Collection;

/**
 * The select thread of a TcpSelector. It opens the selector, then repeatedly waits for ready
 * keys, runs the tasks queued for it and lets the selector dispatch the ready sockets on the
 * owner's thread. When the selector stops or fails, the registered operations are completed with
 * the final status on the owner's thread.
 */
public final class Session extends OctoThread {
	/** Longest wait in one select, so the selector's timers run at least this often. */
	private static final long SELECT_TIMEOUT = 1000L;

	private final TcpSelector selector;

	public Session(TcpSelector selector) {
		super("TcpSelect", 7);
		this.selector = selector;
	}

	public static TcpSelector getSelector(Session session) {
		return session.selector;
	}

	/**
	 * The ready sockets are served on the owner's thread, where everything of its component runs;
	 * the next select waits until that is done (while the selector runs).
	 */
	private static void runOnOwner(final TcpSelector sel) throws IOException {
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		if (!sel.getOwner().scheduleMT(() -> {
			try {
				sel.run();
			} finally {
				done.countDown();
			}
		})) return;
		try {
			while (sel.isRunning() && !done.await(SELECT_TIMEOUT, java.util.concurrent.TimeUnit.MILLISECONDS)) {
				// still being served
			}
		} catch (InterruptedException e) {
			throw new java.io.InterruptedIOException("select loop interrupted");
		}
	}

	@Override
	public void runOnce() {
		final TcpSelector sel = this.selector;
		ChannelOptions result = Status2.COMPLETED;
		SelectBase handle = null;
		try {
			handle = sel.netFactory.openSelector(sel.getOwner());
			synchronized (sel.selectLock) {
				TcpSelector.setWakeupHandle(sel, handle);
				// Operations made before the selector was open were left unbound: register them now.
				for (Object op : sel.registered.keys()) {
					if (((ConnectOperation) op).binding == null) ((ConnectOperation) op).reregister();
				}
			}
			TcpSelector.setInterruptHandle(sel, handle);
			while (sel.isRunning()) {
				Collection ready = handle.select(SELECT_TIMEOUT);
				RunnableRegistry tasks;
				synchronized (sel.selectLock) {
					tasks = sel.pendingTasks;
					sel.pendingTasks = null;
				}
				if (tasks != null) tasks.run();
				sel.selectedKeys = ready;
				runOnOwner(sel);
			}
		} catch (IOException e) {
			LogFacade.logAt(e, "Select loop of " + sel + " failed", sel.isRunning() ? 10 : 15, "TcpSel");
			result = sel.isRunning() ? TcpSelector.getFatalStatus() : Status2.COMPLETED;
			TcpSelector.stopWith(sel, result);
		} finally {
			if (handle != null) handle.close();
			TcpSelector.setWakeupHandle(sel, null);
			TcpSelector.setInterruptHandle(sel, null);
		}
		Object[] keys;
		synchronized (sel.selectLock) {
			// The loop has ended: channels that come later are refused (ConnectOperation closes them).
			sel.selecting = true;
			keys = sel.registered.keys();
		}
		ConnectOperation[] operations = new ConnectOperation[keys.length];
		for (int i = 0; i < keys.length; i++) operations[i] = (ConnectOperation) keys[i];
		sel.getOwner().scheduleMT(new BatchRunnable(this, operations, result));
	}
}
