package prirono;

import java.util.ArrayList;

/**
 * The reusable threads of one priority (1 to 10). take() hands out an idle thread, or starts a
 * new one; threads come back through recycle() after each job and leave through remove().
 */
public final class ThreadPool {
	private final int priority;
	private final ArrayList<ReusableThread> idle = new ArrayList<>();
	private int created;
	private int alive;

	public ThreadPool(int priority) {
		this.priority = priority;
	}

	/** Java thread priority of the pool's threads; both scales run from 1 to 10. */
	public int getThreadPriority() {
		return Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, this.priority));
	}

	public ReusableThread take() {
		int number;
		synchronized (this.idle) {
			int n = this.idle.size();
			if (n > 0) return this.idle.remove(n - 1);
			this.created++;
			number = this.created;
			this.alive++;
		}
		ReusableThread thread = new ReusableThread(this);
		thread.setName("OctoPool-" + this.priority + "-" + number);
		thread.start();
		return thread;
	}

	public void recycle(ReusableThread thread) {
		synchronized (this.idle) {
			if (!this.idle.contains(thread)) this.idle.add(thread);
		}
	}

	public void remove(ReusableThread thread) {
		synchronized (this.idle) {
			this.idle.remove(thread);
			this.alive--;
		}
	}

	public String describe() {
		synchronized (this.idle) {
			return "Pool " + this.priority + ": " + this.alive + " threads, " + this.idle.size() + " idle, " + this.created + " started\n";
		}
	}
}
