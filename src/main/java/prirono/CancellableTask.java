package prirono;

/**
 * A stopper that, when run (from any thread), schedules its task in a component, unless it has
 * been cancelled before.
 */
public final class CancellableTask implements Stopper, Cancellable {
    private final Component context;
    private final Runnable task;
    private volatile boolean cancelled;

    public CancellableTask(Component context, Runnable task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void run() {
        if (!cancelled) {
            context.scheduleMT(task);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public String toString() {
        return "cancellable " + task + " in " + context + (cancelled ? " (cancelled)" : "");
    }
}
