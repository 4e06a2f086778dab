package prirono.util;

import prirono.LogFacade;

/**
 * Logs that the child process did not die after being killed, then destroys it.
 */
public class ChildShutdownTask implements Runnable {
    public final ChildProcess child;

    @Override
    public void run() {
        // The message is logged before destroy is called, so the record is written even if destroy
        // throws.
        LogFacade.logMessage("We will complete our shutdown because child process " + ChildProcess.getProcess(child) + " did not seem to die after kill within " + ChildProcess.getChildId(child), 138, "pchild");
        child.destroy();
    }

    public ChildShutdownTask(ChildProcess child) {
        this.child = child;
    }
}
