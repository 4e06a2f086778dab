package prirono.playback;

import prirono.osa2.listeners.PrironoLauncher;

/**
 * Task that opens a launcher on the system core.
 */
public class LaunchTask implements Runnable {
    /**
     * Opened on the core when the task runs, not at construction.
     */
    private final PrironoLauncher launcher;
    public final StreamSystem owner;
    
    /**
     * Construct a new LaunchTask
     */
    public LaunchTask(StreamSystem owner,PrironoLauncher launcher)
    {
        this.owner = owner;
        this.launcher = launcher;
    }
    
    @Override
    public void run() {
        // Runs on whatever thread executes this task.
        owner.core.open(launcher);
    }
}
