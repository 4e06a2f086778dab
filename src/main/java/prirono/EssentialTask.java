/*
 * Ties a controller's shutdown to the end of an essential child. The same task is registered both
 * as a completion hook on the child and in the controller's shutdown queue. Equality and hash
 * depend only on the controller and child pair, so any instance for the same pair can be used to
 * unregister.
 */
package prirono;

import prirono.util.HashCombiner;

public final class EssentialTask implements Runnable {

    private final ImmediateShutdownController controller;
    private final Lifecycle2 child;
    private final int hash;
    private final String message;

    /**
     * When the controller has already finished, the task only takes itself off the child.
     * Otherwise the child has ended: the task removes itself from the controller's queue so it
     * will not run again, and then shuts the controller down.
     */
    public void run() {
        if (controller.isFinished()) {
            child.unregisterCompleted(this);
        } else {
            if (!child.isFinished()) {
                Check.logAssertion(false, "prirono.syncexec2.shutdown.ImmShutdown.java(ImmShutdown.java:166)");
            }
            controller.unregisterRunnable(this);
            controller.shutdownFrom(child, message, "so did essential " + child);
        }
    }

    public String toString() {
        return "[[" + this.child + " is essential for "
                + this.controller + "]]";
    }

    private EssentialTask(ImmediateShutdownController the_controller, Lifecycle2 child, String message) {
        this.child = child;
        this.controller = the_controller;
        // Combined once here, because equals compares only the controller and the child by
        // reference.
        this.hash = HashCombiner.combine(the_controller.hashCode(), child.hashCode());
        this.message = message;
    }


    public boolean equals(Object that) {
        if (that instanceof EssentialTask) {
            final EssentialTask rhs = (EssentialTask) that;
            return rhs.controller == this.controller && rhs.child == this.child;
        } else
            return false;
    }

    /**
     * The fourth argument is ignored.
     */
    public EssentialTask(ImmediateShutdownController the_controller, Lifecycle2 child, String message, EssentialTask unused) {
        this(the_controller, child, message);
    }

    public int hashCode() {
        return hash;
    }

}
