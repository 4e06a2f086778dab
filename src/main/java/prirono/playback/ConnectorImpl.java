/*
 * Bridges Connector calls to a ConnectionManager. connect posts an OpenStreamTask to the manager's
 * context instead of opening the stream inline. Static helpers expose the owner and a ready flag
 * that starts false.
 */
package prirono.playback;

import prirono.osa2.listeners.Connector;

public class ConnectorImpl implements Connector {
public final ConnectionManager owner;
private boolean ready;

public ConnectorImpl (ConnectionManager outside) {
    this.owner = outside;
ready = false;
}

public static ConnectionManager getManager(ConnectorImpl connector) {
    return connector.owner;
}

public static void setReady(ConnectorImpl connector, boolean ready) {
    connector.ready = ready;
}

@Override
public void connect(String host, int port) {
    // The task is queued on the owner's context, so the stream is not open yet when connect
    // returns.
    owner.context.post(new OpenStreamTask(this, host, port)) ;
    
}

public static boolean isReady(ConnectorImpl connector) {
    return connector.ready;
}
}
