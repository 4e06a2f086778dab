package prirono;

public class ConnectorTimeoutTask implements Runnable {
public final ConnectionLimiter ki;

@Override
public void run() {
	// The timeout is not re-armed once the event loop has stopped.
	if (ConnectionLimiter.eventLoopOf(ki).isStopped()) return;
	Log.logMessage("TcpConnectorLimiter schedules a timeout for " + ConnectionLimiter.eventLoopOf(ki), 
			15, "TCPConLimt");
	// The timeout fires 2000 ms after the recorded start time, not 2000 ms from now.
	ConnectionLimiter.eventLoopOf(ki).timer()
	.scheduleAt(ConnectionLimiter.startTimeOf(ki) + 2000L, 0, ConnectionLimiter.timeoutTaskOf(ki));}

public ConnectorTimeoutTask(ConnectionLimiter k) {
	ki= k;}
}
