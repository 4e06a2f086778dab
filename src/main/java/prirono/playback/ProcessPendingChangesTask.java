/*
 * Clears the pending stream, rate, source and multicast statuses of a play session. It fires
 * base-stream info if the stream or rate pair had a change, and stream info if the source or
 * multicast pair had one.
 */
package prirono.playback;

public class ProcessPendingChangesTask implements Runnable {
public final PlaySession owner;

@Override
public void run() {
	// Non-short-circuit or: both indexes must be cleared.
	if (PlaySession.getStreamStatus(owner).clear() | PlaySession.getRateStatus(owner).clearIndex())
		PlaySession.fireBaseStreamInfoStatic(owner);

	if (PlaySession.getSourceStatus(owner).clear() | PlaySession.getMcastStatus(owner).clear())
		PlaySession.fireStreamInfoStatic(owner);
	
}

public ProcessPendingChangesTask (PlaySession outside) {
    this.owner = outside;
}
}
