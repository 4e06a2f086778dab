/*
 * Installs a system listener on the system core when run, replacing any listener set there before,
 * including with null.
 */
package prirono.playback;

import prirono.osa2.listeners.PrironoSystemListener;

public class SystemListenerTask implements Runnable {

    private final PrironoSystemListener listener;
    public final StreamSystem owner;
    
    public SystemListenerTask(StreamSystem sys, PrironoSystemListener pl)
    {
        owner = sys;
        listener = pl;
    }
  
    
    @Override
    public void run() {
        owner.core.systemListener = listener;
    }
}
