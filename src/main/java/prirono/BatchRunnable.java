/*
 * Completes every connect operation in tasks with one shared result, in array order. Then it calls
 * allowShutdownFor on the session's selector twice: first with the result as key, then with the
 * selector itself.
 */
package prirono;

public class BatchRunnable implements Runnable {
    public final Session context;

    private final ConnectOperation[] tasks;

    /**
     * The value every task is completed with.
     */
    private final ChannelOptions result;

    @Override
    public void run() {
        for (int i = 0; i < tasks.length; i++) {
            tasks[i].complete(result);
        }

        TcpSelector.allowShutdownFor(
                Session.getSelector(context),
                result
        );

        TcpSelector.allowShutdownFor(
                Session.getSelector(context),
                (Object) Session.getSelector(context)
        );
    }

    public BatchRunnable(
        Session context,
        ConnectOperation[] tasks,
        ChannelOptions result
    ) {
        this.context = context;
        this.tasks = tasks;
        this.result = result;
    }
}
