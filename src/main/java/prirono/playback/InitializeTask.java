/*
 * Deferred call that logs the request, copies getInfo into the player's autoPlay flag and then
 * starts the player, so autoPlay is already set when start runs.
 */
package prirono.playback;

/**
 * Calls initialize on the player.
 */
public class InitializeTask implements Runnable {
    public final OctoStream owner;
	private final boolean getInfo;
	
	public void run() {
		OctoStream.getPlayer(owner).logMessage("User called initialize. with getInfo: " + getInfo, 15, OctoStream.getLogTag(owner));
		OctoStream.getPlayer(owner).autoPlay = getInfo;
		OctoStream.getPlayer(owner).start();
	}
	
	public InitializeTask(OctoStream owner, boolean getInfo) {
		this.owner = owner;
		this.getInfo = getInfo;
	}
}
