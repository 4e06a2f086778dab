package prirono.playback;

/**
 * Run when a play session has ended: a time info probe still pending on it is stopped with the
 * session's cause, so its listener hears nothing for a closed session.
 */
public class TimeInfoProbeTask implements Runnable {
	public final PlaySession owner;

	public TimeInfoProbeTask(PlaySession owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		TimeInfoProbe probe = PlaySession.getTimeInfoRequest(owner);
		if (probe != null && !probe.isStopped()) {
			probe.shutdownWithStatus(owner.getStopCause());
		}
	}
}
