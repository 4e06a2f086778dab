/*
 * Callback that re-runs PlaySession's pending-url release step for its session.
 */
package prirono.playback;

public class ReleaseTask implements Runnable
{
	public final PlaySession session;

	public ReleaseTask(final PlaySession session)
	{
		super();
		this.session = session;
	}

	@Override
	public void run()
	{
		PlaySession.releaseNextUrlStatic(this.session);
	}
}
