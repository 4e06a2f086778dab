package prirono;

import prirono.util.OctoBuffer;
import prirono.util.ReadableBytes;

/**
 * Base channel that cannot be moved to another component.
 */
public abstract class ShutdownChannelBase extends HandlerChannel implements ByteSink{

	/** Set once closed */
	private boolean closed;

	public ShutdownChannelBase(Component component) {
		super(component);
	}

	/** Moving of channels is not supported; the channel is shut down */
	@Override
	public final boolean moveTo(Component clock, OctoBuffer buffer, MoveOperation op){
		LogFacade.logMessage("Attempt to move "+this+" to "+clock, 5,"socksys");
		// A move always shuts the channel down and returns false.
		shutdownWithCode(40025); 
		return false;
	}

	@Override
	public final int writeFrom(OctoBuffer bb){
		// Without a limit, each call is capped at 100000.
		return writeFrom(bb,100000);
	}

	/** Runs onClose while active and unsets the write handler */
	@Override
	public final void close(){
		// Only onClose depends on isActive. Marking closed and clearing the current write handler
		// always happen.
		if(isActive()) onClose();
		closed = true;
		clearWriteHandler(writeHandler);
	}
        @Override
        public final int transferFrom(ReadableBytes v)
        {
            // With no limit given, Integer.MAX_VALUE is passed.
            return transferFrom(v,Integer.MAX_VALUE);
        }

	/** Called on close while the channel is active */
	public abstract void onClose();
}
