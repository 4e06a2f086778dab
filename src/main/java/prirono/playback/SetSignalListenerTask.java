/*
 * Logs the call on the OctoStream's player, then stores the given listener in that player's
 * streamSignalListener field; the stored value replaces any earlier listener, null included.
 */
package prirono.playback;

import prirono.osa2.listeners.StreamSignalListener;

public class SetSignalListenerTask implements Runnable
{
	public final OctoStream client;
	private final StreamSignalListener listener;

	@Override
	public void run()
	{
		OctoStream.getPlayer(this.client).logMessage("setStreamSignalListener called", 15, OctoStream.getLogTag(this.client));
		OctoStream.getPlayer(this.client).streamSignalListener = this.listener;
	}

	public SetSignalListenerTask(final OctoStream client, final StreamSignalListener listener)
	{
		super();
		this.client = client;
		this.listener = listener;
	}
}
