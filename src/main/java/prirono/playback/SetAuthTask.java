/*
 * Deferred call that logs and then hands the stored authInfo and authHash to the owning stream's
 * player through setAuthorization; both values are fixed at construction.
 */
package prirono.playback;

/**
 * Set auth data in this player.
 */
public class SetAuthTask implements Runnable {
    public final OctoStream owner;
	private final String authInfo;
	private final String authHash;

	public void run() {
		OctoStream.getPlayer(owner).logMessage("setAuthorization called", 15, OctoStream.getLogTag(owner));
		OctoStream.getPlayer(owner).setAuthorization(authInfo, authHash);
	}
	public SetAuthTask(OctoStream owner, String authInfo, String authHash) {
		this.owner = owner;
		this.authInfo = authInfo;
		this.authHash = authHash;
	}
}
