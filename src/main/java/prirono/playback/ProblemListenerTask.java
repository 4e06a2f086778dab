/*
 * Installs a problem listener on the system core when run, replacing any listener set there
 * before, including with null.
 */
package prirono.playback;

import prirono.osa2.listeners.ProblemListener;

public class ProblemListenerTask implements Runnable {

    private final ProblemListener listener;
    public final StreamSystem owner;
    
    public ProblemListenerTask(StreamSystem sys, ProblemListener pl)
    {
        owner = sys;
        listener = pl;
    }
  
    
    @Override
    public void run() {
        owner.core.problemListener = listener;
    }
}
