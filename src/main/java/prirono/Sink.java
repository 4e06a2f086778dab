package prirono;

/**
 * Opens TCP connections and listeners for a socket system.
 */
public interface Sink {
	/** Connects to target (through remote when it is not null) for the request. */
	void connect(Endpoint remote, boolean wantRead, TcpAddress target, CancelableRequest cookie);

	/** Starts listening on target; failures are reported through the returned socket. */
	Socket listen(SocketSystem sys, TcpAddress target);
}
