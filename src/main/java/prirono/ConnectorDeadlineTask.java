package prirono;

/**restarts the limiter's timeout, records the start time and runs the pending callback once*/
public class ConnectorDeadlineTask implements Runnable {
public final ConnectionLimiter ki;

@Override
public void run() {
	if (ConnectionLimiter.eventLoopOf(ki).isStopped()) return;
	ConnectionLimiter.eventLoopOf(ki).timer()
	.schedule(180000L, ConnectionLimiter.timeoutTaskOf(ki));
	ConnectionLimiter.setStartTime(ki, ConnectionLimiter.eventLoopOf(ki).timer().now());
	ConnectionLimiter.callbackOf(ki).run();
	// The callback must be set before this runs. Clearing it afterwards makes it run once.
	ConnectionLimiter.setCallback(ki, null);}

public ConnectorDeadlineTask(ConnectionLimiter k) {
	ki= k;
}
}
