package prirono;

/**
 * Links a child to its controller: registered on both, it runs when either ends first. When the
 * controller shuts down, the child is shut down with the controller's status; when the child has
 * already stopped there is nothing left to do.
 */
public final class ChildStopHook implements Runnable {
    private final ShutdownController controller;
    private final Lifecycle2 child;

    public ChildStopHook(ShutdownController controller, Lifecycle2 child) {
        this.controller = controller;
        this.child = child;
    }

    @Override
    public void run() {
        if (!child.isStopped()) {
            child.shutdownWithStatus(controller.getChildStatus());
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChildStopHook && ((ChildStopHook) o).controller == controller
                && ((ChildStopHook) o).child == child;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(controller) * 31 + System.identityHashCode(child);
    }

    @Override
    public String toString() {
        return "stop " + child + " with " + controller;
    }
}
