/*
 * A channel that is shut down as soon as it is built. It discards any data transferred into it and
 * refuses buffer writes.
 */
package prirono;

import prirono.util.OctoBuffer;
import prirono.util.ReadableBytes;

/**
 * Channel that skips transferred data and accepts no buffer writes
 */
public final class NullChannel extends ShutdownChannelBase{

	private HandlerFactory fromSide;
	private HandlerFactory toSide;

	public NullChannel(Component component, ChannelOptions shutdownOption, HandlerFactory fromSide, HandlerFactory toSide) {
		super(component);
		this.fromSide = fromSide;
		this.toSide = toSide;
		// Shutting down in the constructor means isShutdown is already true once construction
		// returns.
		shutdownWithReason(shutdownOption);
	}

	@Override public String toString(){
		return "NullChannel "+fromSide+" --> "+toSide;
	}

	@Override public void onClose(){
		if (isActive()){
			// A close while still active posts a dispatch with code 40103 to the owner's executor.
			owner.execute(newDispatch(40103,"Null shutdown because EOF was written"));
		}
	}

	@Override public HandlerFactory getToSide(){
		return toSide;
	}
	@Override public void onInterest()
	{
		// Setting a write handler makes the owner run a ReaderRunnable for this channel; setting
		// only a read handler posts nothing.
		if( writeHandler!=null )
		{
			owner.execute(new ReaderRunnable(this));
		}
	}
	@Override public int writeFrom( OctoBuffer b, int max ){
		// Every buffer write is refused with -1, whatever max is.
		return -1;
	}
        @Override public int transferFrom(ReadableBytes v, int max)
        {
            if( isShutdown() ) return 0;
            // Data is consumed by skipping at most max bytes, and the count is narrowed to int;
            // once shut down, nothing is consumed and 0 is returned.
            return (int)v.skip((long)max);
        }

}
