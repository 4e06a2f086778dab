/*
 * Runs a wrapped task by passing it to the component's isScheduled method.
 */
package prirono;

public class SyncRunnable implements Runnable {

    private final Runnable task;
    public final Component context;

    public SyncRunnable(Component the_context, Runnable the_task) {
        this.context = the_context;
        this.task = the_task;
    }


    public void run() {
        this.context.isScheduled(task);
    }
}
