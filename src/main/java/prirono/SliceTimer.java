package prirono;

/**
 * Run by a component's host when the worker starts: brings the component's time up to date and
 * wakes the worker, so it prepares its next slice with the current time.
 */
public final class SliceTimer implements Runnable {
	private final ComponentWorker worker;

	public SliceTimer(ComponentWorker worker) {
		this.worker = worker;
	}

	@Override
	public void run() {
		Component component = ComponentWorker.getOuter(this.worker);
		Component.refreshTimeOf(component);
		Component.getIdler(component).wake(component.syncObject);
	}

	@Override
	public String toString() {
		return "Slice timer of " + ComponentWorker.getOuter(this.worker);
	}
}
