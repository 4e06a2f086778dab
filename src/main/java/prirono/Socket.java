package prirono;

/**
 * A listening socket as a connection node hands it out: it delivers accepted sockets to its
 * target or callback, and tells its listener and ready callback about its state.
 */
public interface Socket extends Lifecycle2, TaskState, ConnectAttempt {
	void setTarget(SocketTarget target);

	void setCallback(AcceptListener callback);

	/** Told when the socket stops. */
	void setListener(ShutdownTarget listener);

	/** Run once the socket is bound and ready. */
	void setReadyCallback(Runnable callback);

	boolean isReady();

	/** The address the socket is bound to. */
	HandlerFactory getAddress();

	/** The local TCP address, or null while not bound. */
	TcpAddress getLocalEndpoint();

	@Override
	default boolean isFinished() {
		return isStopped();
	}

	@Override
	default boolean hasFailed() {
		return isShuttingDown() && !succeeded();
	}
}
