/*
 * Shutdown controller for a step that runs on a component. It starts only once, can arm a timeout
 * that shuts it down, and cancels its scheduled tasks through the component.
 */
package prirono;

import prirono.collect.util.IIterator;
import prirono.collect.util.KeySet;

public class ScheduledStep extends ImmediateShutdownController implements Startable {

	public final Component component;
	private Runnable retryTask;
	private KeySet pendingTasks;

	public ScheduledStep(Component component) {
		super(component);
		this.component = component;
        // 10003 marks a step that has not started yet; start checks for this value.
        statusCode = 10003;
	}

	@Override
	public void cancelTasks() {
		if (this.pendingTasks != null) {
			IIterator iterator = this.pendingTasks.keyIterator();

			while(iterator.hasNext()) {
				Runnable task = (Runnable)iterator.next();
				this.component.cancel(task);
			}
		}

		if (this.retryTask != null) {
			this.component.cancel(this.retryTask);
		}

	}

	public final void scheduleAfter(int delay) {
		if (!this.isShuttingDown()) {
			// The timeout task is created once and reused, so later calls schedule the same
			// Runnable again.
			if (this.retryTask == null) {
				this.retryTask = this.shutdownTask(StandardReasons.TIMED_OUT);
			}

			this.component.checkThread();
			this.component.schedule((long)delay, this.retryTask);
		}
	}

	@Override
	public final void start() {
		// Only the first start proceeds, because it moves the status to 10000 before onStart. A
		// repeated start, or a start after shutdown, returns at once.
		if (this.statusCode != 10003) {
			return;
		}

		this.setRunningStatus(10000);
		this.onStart();
	}

	public void onStart() {
	}

	/** A task that shuts this step down with the reason when it runs. */
	public final Runnable shutdownTask(ChannelOptions reason) {
		return runnableFor(reason);
	}
}
