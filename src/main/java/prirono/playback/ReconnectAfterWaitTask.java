/*
 * Runs after a wait to retry the same host and port. It updates the manager's progress and clears
 * the connecting flag before calling connect again.
 */
package prirono.playback;

public class ReconnectAfterWaitTask implements Runnable {
public final ConnectionManager owner;
private final String host;
private final int port;

@Override
public void run() {
    ConnectionManager.updateProgress(owner) ;
    OsaLog.log("Re-connecting to the same addrees and port after wait.", 15, "scon") ;
    ConnectionManager.setConnecting(owner, false) ;
    ConnectionManager.connect(owner, host, port) ;
    
}

public ReconnectAfterWaitTask (ConnectionManager outside, String host, int port) {
    this.owner = outside;
    this.host = host ;
    this.port = port ;
}
}
