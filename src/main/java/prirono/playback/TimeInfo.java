/*
 * Holds time details shared by live and on-demand playback: a live flag, a wall clock and a
 * current position.
 */
package prirono.playback;

import prirono.util.IsoDateTime;

public class TimeInfo
{
	public final boolean isLive;
	public final long    wallClock;
	public final long    current;

	public TimeInfo(boolean live,long wallC,long curr)
	{
		this.isLive = live;
		this.wallClock  =wallC;
		current=   curr;
	}

	@Override
	public final String toString()
	{
	  // The wall clock is shown as an IsoDateTime, and current is left out.
	  return "TimeInfo: "+(isLive ? "Live" : "Ond")+", clock: "+ new IsoDateTime(wallClock);
	}
}
