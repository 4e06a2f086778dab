package prirono;

/**
 * A running part of the socket system (a selector, a connect task, a listening socket) that the
 * component keeps while it is usable, and stops when it is no longer needed.
 */
public interface Connection extends Message2 {

    /** A connection that stopped is replaced by a new one. */
    default boolean isUsable() {
        return isRunning();
    }

    /** Stops it at once. */
    default void close() {
        if (!isStopped()) shutdownWithStatus(StopCause.STOP);
    }

    /**
     * The socket made for node; a missing one is an error, since listening always gives a socket
     * (failures are reported through it).
     */
    static Socket create(ConnectionNode node, Socket socket) {
        Assertions.checkNotNullWithMessage(socket, "No socket for " + node);
        return socket;
    }
}
