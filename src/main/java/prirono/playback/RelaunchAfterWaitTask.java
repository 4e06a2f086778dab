/*
 * Runs after a wait to start over. It updates the manager's progress, clears the connecting flag
 * and then calls launchPrirono on the manager.
 */
package prirono.playback;

public class RelaunchAfterWaitTask implements Runnable {
public final ConnectionManager owner;

@Override
public void run() {
    ConnectionManager.updateProgress(owner) ;
    OsaLog.log("Re-launching after wait.", 15, "scon") ;
    ConnectionManager.setConnecting(owner, false) ;
    ConnectionManager.launchPrirono(owner) ;
    
}

public RelaunchAfterWaitTask (ConnectionManager outside) {
    this.owner = outside;
}
}
