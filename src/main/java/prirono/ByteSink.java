package prirono;

import prirono.util.OctoBuffer;
import prirono.util.ReadableBytes;

/**
 * A byte stream socket owned by a component: reads into buffers, writes from readable bytes and
 * tells registered handlers when it can be read, written, or has stopped.
 * <p>
 * Where implementations use different names for one operation, the interface gives each name a
 * default that forwards to the other (write/transferFrom, writeUpTo/transferFrom); an
 * implementation overrides one of each pair.
 */
public interface ByteSink extends Callback2, Observable, ShutdownTarget {

    /** Reads into input, which must be a buffer that can grow (an OctoBuffer). */
    @Override
    default int read(ReadableBytes input) {
        if (input instanceof OctoBuffer) {
            return read((OctoBuffer) input);
        }
        throw new IllegalArgumentException("Cannot read into " + input);
    }

    /** Reads what is available into b, at most 100000 bytes; -1 at end of stream. */
    default int read(OctoBuffer b) {
        return readUpTo(b, 100000);
    }

    /**
     * Reads at most max bytes into dst; 0 when nothing is available yet, -1 at end of stream. A
     * sink without an input side is always at its end.
     */
    default int readUpTo(OctoBuffer dst, int max) {
        return -1;
    }

    /** Writes as much of buf as the socket takes now and returns the count written. */
    default int write(ReadableBytes buf) {
        return transferFrom(buf);
    }

    default int transferFrom(ReadableBytes buf) {
        return write(buf);
    }

    /** Writes at most max bytes of source. */
    default int writeUpTo(ReadableBytes source, int max) {
        return transferFrom(source, max);
    }

    default int transferFrom(ReadableBytes source, int max) {
        return writeUpTo(source, max);
    }

    /** Writes the content of a buffer, at most 100000 bytes per call. */
    default int writeFrom(OctoBuffer b) {
        return writeFrom(b, 100000);
    }

    default int writeFrom(OctoBuffer b, int max) {
        return writeUpTo(b.viewAll(), max);
    }

    /**
     * Moves the socket to another component. Sockets that cannot be moved answer false.
     */
    default boolean moveTo(Component target, OctoBuffer buffer, MoveOperation op) {
        return false;
    }

    default boolean moveToComponent(Component target, OctoBuffer returnBuffer, MoveCallback callback) {
        return false;
    }

    /** The far end, or null for a socket without one. */
    default PeerAddress getRemoteEndpoint() {
        return null;
    }

    /** The node at the far end of the socket (its remote address), or null. */
    default HandlerFactory getToSide() {
        return getRemoteEndpoint();
    }

    /** Shuts the output down (sends FIN); by default by closing the socket. */
    default void shutdown() {
        close();
    }

    /** Closes the socket at once. */
    @Override
    void close();

    default boolean isStopped() {
        return isFinished();
    }

    /** Stops the socket with the given cause, as a stop event for it. */
    @Override
    default void shutdownWithStatus(StopCause cause) {
        handleEvent(cause);
    }

    default void stop(StopCause cause) {
        shutdownWithStatus(cause);
    }

    /** The component whose thread runs this socket's handlers. */
    @Override
    default Component getContext() {
        return getOwner();
    }

    /** A one-line description for logs. */
    default String describe() {
        return toString();
    }

    default String getDescription() {
        return describe();
    }

    /** The key identifying the peer (its address), used to look up per-peer values. */
    default Object getPeerKey() {
        return getRemoteEndpoint();
    }

    /** Sets the handler told when the socket can be read (null removes it). */
    @Override
    void setObserver(Observer2 observer);

    default void setDataListener(Observer2 observer) {
        setObserver(observer);
    }

    /** Sets the handler told when the socket can be written (null removes it). */
    void setHandler(Handler2 handler);

    default void setEndListener(Handler2 handler) {
        setHandler(handler);
    }

    /** Sets the hook run once the socket has stopped. */
    default void setStopHook(Runnable hook) {
        registerRunnable(hook);
    }

    default void setCloseListener(Runnable hook) {
        setStopHook(hook);
    }

    /** Runs task in the socket's component once it is ready; a connected socket is ready now. */
    default void onReady(Runnable task) {
        getContext().execute(task);
    }

    /**
     * Hands the socket to handler, running in owner, with the bytes already read in buffer: the
     * socket moves to owner and the handler is told. A socket that cannot move is closed.
     */
    default void attach(Component owner, OctoBuffer buffer, AbstractHandler2 handler) {
        if (!moveToComponent(owner, buffer, handler)) {
            close();
        }
    }
}
