package prirono;

import java.io.IOException;

public class FinishConnectTask implements Runnable {

    public final ConnectOperation2 connection;
    private final CancelableRequest request;
    private final Runnable callback;

    public void run() {
        // The cleanup that would close the socket of a cancelled connect is taken off the request
        // before the attempt, so a finished connect keeps its socket.
        request.registerCallback(callback);
        try {
            // If the connect is not finished yet, the request gets no connection on this run.
            if (this.connection.connection.isConnectFinished()) {
                this.connection.connection.postAfterConnect(this);
                request.setConnection(this.connection.connection);
            }
        } catch (IOException e) {
            // On failure, a reason with code 40100 carrying the exception message is registered
            // before the connection is failed.
            request.registerCallback(ShutdownReasons.textReason(40100, "finishConnect(): " + e.getMessage()));
            connection.connection.fail();
        }
    }

    public FinishConnectTask(ConnectOperation2 the_connection, CancelableRequest req, Runnable cb) {
        this.connection = the_connection;
        this.request = req;
        this.callback = cb;
    }

}
