package prirono;

import prirono.collect.util.CircularList;

/**
 * The host a component gets when it is started without one: tasks scheduled on it before it starts
 * wait, and run in the component once it has started. It stops when run, as the component does
 * when it shuts down, and the component stops with it.
 */
final class ComponentHost extends ImmediateShutdownController implements ShutdownNotifier {
    private final CircularList waiting = new CircularList(4);
    private boolean started;

    ComponentHost(Component owner) {
        super(owner);
    }

    @Override
    public void start() {
        Runnable[] tasks;
        synchronized (waiting) {
            started = true;
            tasks = new Runnable[waiting.size()];
            for (int i = 0; i < tasks.length; i++) tasks[i] = (Runnable) waiting.removeFirst();
        }
        for (Runnable task : tasks) host.scheduleMT(task);
    }

    @Override
    public void schedule(Runnable task) {
        synchronized (waiting) {
            if (!started) {
                waiting.add(task);
                return;
            }
        }
        host.scheduleMT(task);
    }

    @Override
    public void run() {
        shutdownWithStatus(StopCause.STOP);
    }

    /** The component shuts down with its host's status, so its worker finishes and exits. */
    @Override
    public void onTerminate() {
        host.shutdownFrom(this, null, null);
    }
}
