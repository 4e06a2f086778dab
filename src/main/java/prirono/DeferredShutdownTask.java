/*
 * Shuts a controller down on account of a child, but only if the controller has not already
 * finished by the time the task runs. An essential child adds a second text naming the child.
 */
package prirono;

public class DeferredShutdownTask implements Runnable {

    public final ShutdownController controller;
    private final Lifecycle2 child;
    private final String message;
    private final boolean essential;

    /**
     * Skipping a controller that has finished keeps a late task from starting a second shutdown.
     */
    public void run() {
        if (!this.controller.isFinished()) {
            // For a child that is not essential, null is passed as the second text.
            this.controller.shutdownFrom(child, message,
                                         (essential) ? "so did essential " + child : null);
        }
    }

    public DeferredShutdownTask(ShutdownController controller,
                                Lifecycle2 child,
                                String message,
                                boolean isEssential) {
        this.controller = controller;
        this.child = child;
        this.message = message;
        this.essential = isEssential;
    }

}
