/*
 * Deferred request that logs the call and then starts a play session with defaults from
 * timePosition, passing the byte constant 4 alongside it.
 */
package prirono.playback;

/**
 * Starts on-demand play from a specific time position.
 */
public class PlayOndemandTask implements Runnable {
    public final OctoStream owner;
	private final long timePosition;

	public void run() {
		OctoStream.getPlayer(owner).logMessage("playOndemandTimePosition(" + timePosition + ") called", 15, OctoStream.getLogTag(owner));
		OctoStream.getPlayer(owner).startPlaySessionWithDefaults((byte) 4, timePosition);
	}
	
	public PlayOndemandTask(OctoStream owner, long timePosition) {
		this.owner = owner;
		this.timePosition = timePosition;
	}
}
