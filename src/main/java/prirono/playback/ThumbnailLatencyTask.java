/*
 * Only logs that no thumbnail URL for latency could be returned yet.
 */
package prirono.playback;

public class ThumbnailLatencyTask implements Runnable
{
	public final OctoStream owner;
	@Override
	public void run() {
		OctoStream.getPlayer(owner).logMessage("Could not return thumbnail url for latency as we have no listeninfo yet.", 15, OctoStream.getLogTag(owner));
	}
	public ThumbnailLatencyTask(OctoStream stream )
	{
		this.owner = stream;
	}
}
