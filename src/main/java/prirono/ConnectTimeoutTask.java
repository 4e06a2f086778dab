/*
 * Fires when a limited connect waits too long: it logs, then stops the limiter's request with code
 * 40132.
 */
package prirono;

public class ConnectTimeoutTask implements Runnable {
	public final ConnectionLimiter owner;

	public ConnectTimeoutTask(ConnectionLimiter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		LogFacade.logMessage("TcpConnectorLimiter stops " + ConnectionLimiter.eventLoopOf(this.owner) + " due to timeout", 15, "TCPConLimt");
		ConnectionLimiter.eventLoopOf(this.owner).stop(40132);
	}
}
