/*
 * Links a child's binding to a controller's shutdown. It runs as a task that moves through states:
 * the first run binds the child to the controller's child status, and if the binding does not
 * take, it registers itself as something that holds off shutdown. A later run releases that hold.
 * Equality is by the identity of the child and controller pair.
 */
package prirono;

public final class ShutdownEvent implements Runnable, ShutdownAction {

    public final ShutdownController controller;
    public final Lifecycle2 child;
    public final int hash;
    /**
     * Set on the first binding run; after that, runs only release a hold.
     */
    public boolean started;
    /**
     * True only when addPreventor accepted this event, so allowShutdown is called only for a hold
     * that was actually placed.
     */
    public boolean preventing;

    public void run() {
        if (started) {
            if (!child.isBound()) {
                Check.logAssertion(false, "prirono.syncexec2.shutdown.EvtShutdown.java(EvtShutdown.java:190)");
            }
            // unhook
            if (preventing) {
                this.controller.allowShutdown(this);
            }
        } else if (ShutdownController.getShutdownHooks(controller) != null) {
            if (!child.isBound()) {
                Check.logAssertion(false, "prirono.syncexec2.shutdown.EvtShutdown.java(EvtShutdown.java:196)");
            }
            ShutdownController.getShutdownHooks(controller).remove(this);
        } else {
            started = true;
            child.bindTo(this.controller.getChildStatus());
            if (!child.isBound()) {
                // A child that is bound at once needs no hold, and preventing stays false.
                preventing = controller.addPreventor(this);
            }
        }
    }

    public ShutdownEvent(ShutdownController controller, Lifecycle2 child) {
        this.controller = controller;
        this.child = child;
        // A difference of identity hashes, which matches equals comparing both objects by
        // reference.
        hash = System.identityHashCode(child) - System.identityHashCode(controller);
    }

    private ShutdownController getController() {
        return controller;
    }

    public boolean equals(Object other) {
        if (!(other instanceof ShutdownEvent)) {
            return false;
        }
        ShutdownEvent that = (ShutdownEvent) other;
        return child == that.child && getController() == that.getController();
    }

    public int hashCode() {
        return hash;
    }
}
