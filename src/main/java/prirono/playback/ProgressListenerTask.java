/*
 * Installs a progress listener on the system core when run, replacing any listener set there
 * before, including with null.
 */
package prirono.playback;

import prirono.osa2.listeners.ProgressListener;

public class ProgressListenerTask implements Runnable {

    private final ProgressListener listener;
    public final StreamSystem owner;
    
    public ProgressListenerTask(StreamSystem sys, ProgressListener pl)
    {
        owner = sys;
        listener = pl;
    }
  
    
    @Override
    public void run() {
        owner.core.progressListener = listener;
    }
}
