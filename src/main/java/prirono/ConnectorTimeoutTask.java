/*
 * While the limiter's event loop runs, logs and schedules the limiter's timeout task 2000 ms after
 * its recorded start time; a stopped loop gets nothing scheduled.
 */
package prirono;

public class ConnectorTimeoutTask implements Runnable {
public final ConnectionLimiter limiter;

@Override
public void run() {
	if (ConnectionLimiter.eventLoopOf(limiter).isStopped()) return;
	Log.logMessage("TcpConnectorLimiter schedules a timeout for " + ConnectionLimiter.eventLoopOf(limiter), 
			15, "TCPConLimt");
	ConnectionLimiter.eventLoopOf(limiter).timer()
	.scheduleAt(ConnectionLimiter.startTimeOf(limiter) + 2000L, 0, ConnectionLimiter.timeoutTaskOf(limiter));}

public ConnectorTimeoutTask(ConnectionLimiter limiter) {
	this.limiter = limiter;}
}
