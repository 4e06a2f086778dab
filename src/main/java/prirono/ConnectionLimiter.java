/*
 * Tracks one connection request admitted by a TcpConnectorLimiter. It pairs the request with a
 * check task that runs when the request completes and a timeout task that stops it. The owner
 * reads and sets the start time and callback through the static accessors.
 */
package prirono;

public final class ConnectionLimiter {

	public final TcpConnectorLimiter owner;
	private final Runnable connectChecker;
	private final Runnable timeoutTask;
	private CancelableRequest eventLoop;
	private long startTime;
	private Runnable callback;

	public ConnectionLimiter(TcpConnectorLimiter owner, CancelableRequest node, Runnable callback) {
		this.owner = owner;
		this.connectChecker = new ConnectCheckTask(this);
		this.timeoutTask = new ConnectTimeoutTask(this);
		// Must be called on the request's loop thread, since the check task is registered on the
		// request right away.
		node.loop().assertInLoop();
		this.eventLoop = node;
		this.callback = callback;
		node.onDone(this.connectChecker);
	}

	public static TcpConnectorLimiter ownerOf(ConnectionLimiter limiter) {
		return limiter.owner;
	}

	/**
	 * Both post methods queue their task on the request's loop instead of running it on the
	 * caller's thread.
	 */
	public void postCancel() {
		this.eventLoop.loop().execute(new ConnectorDeadlineTask(this));
	}

	public static CancelableRequest eventLoopOf(ConnectionLimiter limiter) {
		return limiter.eventLoop;
	}

	public void postReset() {
		this.eventLoop.loop().execute(new ConnectorTimeoutTask(this));
	}

	public static long startTimeOf(ConnectionLimiter limiter) {
		return limiter.startTime;
	}

	public static Runnable timeoutTaskOf(ConnectionLimiter limiter) {
		return limiter.timeoutTask;
	}

	public static void setCallback(ConnectionLimiter limiter, Runnable callback) {
		limiter.callback = callback;
	}

	public static void setStartTime(ConnectionLimiter limiter, long startTime) {
		limiter.startTime = startTime;
	}

	public static Runnable callbackOf(ConnectionLimiter limiter) {
		return limiter.callback;
	}
}
