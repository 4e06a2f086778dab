package prirono;

/**restarts the limiter's timeout, records the start time and runs the pending callback once*/
public class ConnectorDeadlineTask implements Runnable {
public final ConnectionLimiter limiter;

@Override
public void run() {
	if (ConnectionLimiter.eventLoopOf(limiter).isStopped()) return;
	ConnectionLimiter.eventLoopOf(limiter).timer()
	.schedule(180000L, ConnectionLimiter.timeoutTaskOf(limiter));
	ConnectionLimiter.setStartTime(limiter, ConnectionLimiter.eventLoopOf(limiter).timer().now());
	ConnectionLimiter.callbackOf(limiter).run();
	// The callback must be set before this runs. Clearing it afterwards makes it run once.
	ConnectionLimiter.setCallback(limiter, null);}

public ConnectorDeadlineTask(ConnectionLimiter limiter) {
	this.limiter = limiter;
}
}
