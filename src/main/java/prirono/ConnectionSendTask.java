/*
 * Hands a cancelled request, together with its reason wrapped as a StopCause, to the event handler
 * of the connection it belongs to.
 */
package prirono;

public class ConnectionSendTask implements Runnable {

    public final ConnectOperation2 connection;
    private final CancelableRequest request;

    /**
     * The reason is read when the task runs, not when the task is created.
     */
    public void run() {
        this.connection.connection.handleEvent(StopCause.wrap(this.request, this.request.getReason()));
    }

    public ConnectionSendTask(ConnectOperation2 connection, CancelableRequest request) {
        this.connection = connection;
        this.request = request;
    }

}
