package prirono;

/**
 * Registered on a child, runs when the child completes. For a module the controller depends on,
 * the controller then shuts down with the child's status, tagged with the module name. For a
 * child tracked by a stopper, the stopper is taken off the controller's queue, as the child no
 * longer needs stopping. Equal hooks (same controller, child and name) can be unregistered.
 */
public final class ChildCompletionHook implements Runnable {
    private final ShutdownBase controller;
    /** The child (a Lifecycle2) or the stopper registered for it. */
    private final Object subject;
    private final String moduleName;
    private final boolean stopsController;

    public ChildCompletionHook(ShutdownController controller, Lifecycle2 child, String moduleName, boolean stopsController) {
        this.controller = controller;
        this.subject = child;
        this.moduleName = moduleName;
        this.stopsController = stopsController;
    }

    public ChildCompletionHook(ImmediateShutdownController controller, ChildStopper stopper, String moduleName) {
        this.controller = controller;
        this.subject = stopper;
        this.moduleName = moduleName;
        this.stopsController = false;
    }

    @Override
    public void run() {
        if (subject instanceof ChildStopper) {
            ((ImmediateShutdownController) controller).unregisterRunnable((ChildStopper) subject);
        } else if (stopsController && controller.isRunning()) {
            Lifecycle2 child = (Lifecycle2) subject;
            controller.shutdownFrom(child, moduleName, "module " + child + " completed");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChildCompletionHook)) return false;
        ChildCompletionHook h = (ChildCompletionHook) o;
        return h.controller == controller && (h.subject == subject || (h.subject != null && h.subject.equals(subject)))
                && (moduleName == null ? h.moduleName == null : moduleName.equals(h.moduleName));
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(controller) * 31 + (subject == null ? 0 : subject.hashCode());
    }

    @Override
    public String toString() {
        return "completion of " + subject + " for " + controller;
    }
}
