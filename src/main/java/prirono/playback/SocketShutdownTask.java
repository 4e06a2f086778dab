/*
 * Runs after the socket of a connect attempt has shut down, and first updates the manager's
 * progress. If a handshake connection exists, it logs the socket's shutdown reason, shuts the
 * handshake down with a connect error and disposes of it. Unless the socket reports an ok
 * shutdown, it then asks the manager to reconnect to the same host and port.
 */
package prirono.playback;

import prirono.StopCause;
import prirono.client.problem.ProblemFactory;

public class SocketShutdownTask implements Runnable {
public final ConnectTask owner;
private final String host;
private final int port;

@Override
public void run() {
    ConnectionManager.updateProgress(ConnectTask.connectSession(owner)) ;
    OsaLog.log("XmlExchangeSocket completed shutdown.", 15, "scon") ;
    if (ConnectionManager.getHandshakeConnection(ConnectTask.connectSession(owner)) != null) {
        OsaLog.log("socket reason: " + ConnectionManager.getSocket(ConnectTask.connectSession(owner)).getShutdownReason(), 15, "scon") ;
        ConnectionManager.getHandshakeConnection(ConnectTask.connectSession(owner)).shutdownWithStatus(StopCause.of(ProblemFactory.connectError("socket connection broke down."))) ;
        ConnectionManager.getHandshakeConnection(ConnectTask.connectSession(owner)).dispose() ;
    }
    // Reconnecting is decided by the socket's own shutdown status, whether or not a handshake
    // connection existed.
    if (!ConnectionManager.getSocket(ConnectTask.connectSession(owner)).isShutdownOk()) {
        ConnectionManager.reconnect(ConnectTask.connectSession(owner), host, port) ;
    } else OsaLog.log("Socket shutdown ok.", 15, "scon") ;
    
}

public SocketShutdownTask (ConnectTask outside, String host, int port) {
    this.owner = outside;
    this.host = host ;
    this.port = port ;
}
}
