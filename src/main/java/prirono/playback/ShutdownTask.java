/*
 * Closes the system core as a user stop, after first registering the tasks to run when the
 * shutdown completes.
 */
package prirono.playback;

import prirono.StopCause;
import prirono.client.problem.ProblemFactory;

/** Task to handle the shutdown of a {@code StreamSystem} */
public class ShutdownTask implements Runnable {

    private final Runnable closeCallback;
    public final StreamSystem owner;

    public ShutdownTask(StreamSystem os, Runnable closeListener)
    {
        owner = os;
        closeCallback = closeListener;
    }
    
    @Override
    public void run() {
        SystemCore.log("Closing Prirono system object", 15, "oswrap");
        // Both registrations happen before shutdownWithStatus is called, so they are in place when
        // the core finishes.
        owner.core.registerCompleted(new ShutdownLogTask(this));
        // A null close listener is simply not registered.
        if (closeCallback != null) {
            owner.core.registerCompleted(closeCallback);
        }
        owner.core.shutdownWithStatus(StopCause.of( ProblemFactory.userStop()));
    }
}
