/*
 * Runs a blocking connect in two phases. computeResult creates a socket, fresh or from
 * remoteEndpoint using preferCached, then connects it to target and records in connected whether
 * the connect already finished. onFinished then reports the outcome to the handler. An immediate
 * connect goes straight to handler.onConnected. A pending one gets a send task registered as
 * handler cleanup and a FinishConnectTask that runs once the socket connects. A failure closes any
 * socket that was created and fails the handler.
 */
package prirono;

import java.io.IOException;

/**
 * Opens a TCP socket to the target address and hands it to the request once
 * the connection is established.
 */
public class ConnectOperation2 extends BlockingOperation {
    private final boolean preferCached; 

    public TcpSocket connection;
    public final TcpSocketFactory parent;

    public boolean connected;

    private final Endpoint remoteEndpoint;

    private final TcpSelector connector;

    private final TcpAddress target;

    private final CancelableRequest handler;

    @Override
    public void onFinished() {
        if (isSuccessful() && connected) {
            handler.onConnected(connection);
        } else if (isSuccessful()) {
            ConnectionSendTask sendTask =
                new ConnectionSendTask(
                    this, 
                    handler
                );
            
            // The send task is registered with the handler's cleanup before the wait for the
            // connection starts.
            handler.addCleanup(sendTask);

            connection.whenConnected(
                new FinishConnectTask(
                    this, 
                    handler, 
                    sendTask
                )
            );
        } else {
            // connection is still null when socket creation itself failed, so close only what
            // exists.
            ConnectOperation socket = connection;

            if (socket != null)
                socket.close(getResult());
            
            handler.failWith(this, "connecter");
        }
    }

    @Override
    public ChannelOptions computeResult() {
        try {
            if (remoteEndpoint == null) {
                connection = connector.createSocket();
            } else {
                connection = connector.createSocketFrom(
                    preferCached, 
                    remoteEndpoint
                );
            }
        } catch (IOException e2) {
            Log.logAt(e2, ("Caught while connecting to " + target), 15, "osf2tcp");
            // A creation failure yields reason 40102 and a connect failure yields 40100, so the
            // two steps report different codes.
            return ShutdownReasons.textReason(40102, e2.getMessage());
        }

        try {
            // A true return means the connection is already up; false is treated by onFinished as
            // still connecting.
            connected = connection.connectTo(target.address);
        } catch (IOException e1) {
            return ShutdownReasons.textReason(40100, e1.getMessage());
        }

        return Status2.OK;
    }

    public ConnectOperation2(
        TcpSocketFactory parent,
        Component f,
        String cname,
        Endpoint remoteEndpoint, 
        TcpSelector connector,
        boolean preferCached,
        TcpAddress target,
        CancelableRequest handler
    ) {
        super(f, cname);
        
        this.parent = parent;
        this.remoteEndpoint = remoteEndpoint;
        this.connector = connector;
        this.preferCached = preferCached;
        this.target = target;
        this.handler = handler;
    }
}
