/*
 * Runs when a limited request finishes. Under the owner's lock it removes the limiter from the
 * active, queued and delayed lists, then cancels the timeout on the event loop and asks the owner
 * to drain.
 */
package prirono;

public class ConnectCheckTask implements Runnable {

	public final ConnectionLimiter owner;

	public ConnectCheckTask(ConnectionLimiter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized (TcpConnectorLimiter.getLock(ConnectionLimiter.ownerOf(this.owner))) {
			// the limiter must be held in exactly one of the three lists
			int removed = (TcpConnectorLimiter.getActive(ConnectionLimiter.ownerOf(this.owner)).remove(this.owner) ? 1 : 0)
					^ (TcpConnectorLimiter.getQueued(ConnectionLimiter.ownerOf(this.owner)).remove(this.owner) ? 1 : 0)
					^ (TcpConnectorLimiter.getDelayed(ConnectionLimiter.ownerOf(this.owner)).remove(this.owner) ? 1 : 0);
			// The XOR of the three removals is zero when no list or two lists held the limiter,
			// and only then is it logged.
			if (removed == 0) {
				Assertions.logAssertion(false, "prirono.socket3.stream.tcp.TCPConnectLimiter.java(TCPConnectLimiter.java:128)");
			}
		}

		ConnectionLimiter.eventLoopOf(this.owner).loop().cancel(ConnectionLimiter.timeoutTaskOf(this.owner));
		TcpConnectorLimiter.drainFor(ConnectionLimiter.ownerOf(this.owner), null);
	}
}
