/*
 * Only logs that no thumbnail URL for octotime could be returned yet.
 */
package prirono.playback;

public class ThumbnailOctotimeTask implements Runnable
{
	public final OctoStream owner;
	@Override
	public void run() {
		OctoStream.getPlayer(owner).logMessage("Could not return thumbnail url for octotime as we have no listeninfo yet.", 15, OctoStream.getLogTag(owner));
	}
	public ThumbnailOctotimeTask(OctoStream stream )
	{
		this.owner = stream;
	}
}
