/*
 * Only logs that the session's shutdown has completed.
 */
package prirono.playback;

public class ShutdownCompletedTask implements Runnable {
    public final BaseSession owner;

    public ShutdownCompletedTask(BaseSession sess)
    {
        owner = sess;
    }

    @Override
    public void run() {
        SystemCore.log("Completed shutdown.", 15, owner.logTag);
   }
}
