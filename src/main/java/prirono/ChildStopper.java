/*
 * A Stopper that, when run, passes the child's current status to the controller's onChildStopped.
 */
package prirono;

public final class ChildStopper implements Stopper {

    public final ShutdownBase child;
    public final ShutdownTarget controller;

    public ChildStopper(ShutdownBase child, ShutdownTarget c ) {
        this.child = child;
        // Only the controller is checked for null; the child is stored unchecked and is read only
        // when run() is called.
        Assertions.checkNotNull(c);
        this.controller = c;
    }

    @Override
    public void run() {
        controller.onChildStopped(child.getChildStatus());
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and the hash look only at the controller's identity, never the child, so
        // stoppers for two children of one controller count as the same entry in a hash-based set.
        return obj instanceof ChildStopper && ((ChildStopper) obj).controller == this.controller;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(controller);
    }

    @Override
    public String toString() {
        return "ChildStopperEq of " + controller;
    }
}
