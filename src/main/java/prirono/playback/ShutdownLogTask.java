/*
 * Logs that the log is shutting down, then flushes it through LogFacade.
 */
package prirono.playback;

import prirono.LogFacade;

public class ShutdownLogTask implements Runnable {
    public final ShutdownTask owner;
    
    public ShutdownLogTask (ShutdownTask task)
    {
        owner = task;
    }

    @Override
    public void run() {
        SystemCore.log("Shutting down log.", 15, "oswrap");
        LogFacade.flush();
    }

}
