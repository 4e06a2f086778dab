package prirono;

/** Holds the read and write handlers of a channel and runs them
 */
public class HandlerChannel extends ImmediateShutdownController
{
    public HandlerChannel( Component selector )
    {
        super(selector);
    }
    
    public Observer2 readHandler=null;
    public Handler2 writeHandler=null;

    /** True once the channel is shutting down or has shut down. */
    public final boolean isShutdown()
    {
        return isShuttingDown();
    }

    /** Sets the read handler; null unsets the current one. */
    public final void setObserver( Observer2 h )
    {
        if( h==null ) clearReadHandler(readHandler);
        else setReadHandler(h);
    }

    /** Sets the write handler; null unsets the current one. */
    public final void setHandler( Handler2 h )
    {
        if( h==null ) clearWriteHandler(writeHandler);
        else setWriteHandler(h);
    }
    
    /**
     * Ignored after shutdown. Replacing a different handler is logged, and the new handler wins.
     */
    public final void setReadHandler( Observer2 h )
    {
        if( isShutdown() ) return;
        if( readHandler!=null && readHandler!=h ) LogFacade.logMessage(readHandler+" already interested in reading "+this+". Discards in favor of "+h,5,"OSK1");
        readHandler=h;
        onInterest();
    }
    /** Unsets the read handler unless a handler other than the given one is set */
    public final void clearReadHandler( Observer2 h )
    {
        // Also marks the read justified, so a handler that clears itself inside onRead is not
        // logged and unset by runHandlers.
        if( h==null || readHandler==h || readHandler==null )
        {
            readJustified=true;
            readHandler=null;
            return;
        }
        LogFacade.logMessage("Attempt to unset read handler "+h+", but current handler is "+readHandler,5,"OSK1");
    }
    public final void setWriteHandler( Handler2 h )
    {
        if( isShutdown() ) return;
        if( writeHandler!=null && writeHandler!=h ) LogFacade.logMessage(writeHandler+" already interested in writing "+this+". Discards in favor of "+h,5,"OSK1");
        writeHandler=h;
        onInterest();
    }
    
    public final void clearWriteHandler( Handler2 h )
    {
        if( h==null || writeHandler==h || writeHandler==null )
        {
            writeJustified=true;
            writeHandler=null;
            return;
        }
        LogFacade.logMessage("Attempt to unset write handler "+h+", but current handler is "+writeHandler,5,"OSK1");
    }
    @Override final public Object filterShutdownReason( int js, Object error )
    {
        // Both handlers are dropped before the status changes, so neither runs afterwards.
        readHandler=null;
        writeHandler=null;
        return super.filterShutdownReason(js, error );
    }
    /**
     * Reset to false before each handler call. They are set to true through the clear methods or
     * directly.
     */
    public boolean readJustified,writeJustified;
    /** Runs active handlers */
    public final boolean runHandlers( boolean read, boolean write )
    {
        if( isShutdown() ) return false;
        Observer2 ro;
        boolean check=false;
        // The handler is read once into ro. The check after onRead then detects whether the
        // handler replaced itself.
        if( read && (ro=readHandler)!=null )
        {
            readJustified=false;
            ro.onRead();
            // Unless onRead justified the call or installed another handler, the handler is
            // removed.
            if( !readJustified && ro==readHandler )
            {
                LogFacade.logMessage("Read handler "+ro+" did not justify invocation for "+this+" and will be unset",5,"OSK1");
                readHandler=null;
            }
            check=true;
        }
        if( write )
        {
            Handler2 wo=writeHandler;
            if( wo!=null )
            {
                writeJustified=false;
                wo.onWrite();
                if( !writeJustified && wo==writeHandler )
                {
                    LogFacade.logMessage("Write handler "+wo+" did not justify invocation for "+this+" and will be unset",5,"OSK1");
                    writeHandler=null;
                }
                check=true;
            }
        }
        // True when at least one handler ran.
        return check;
    }
    /** Invoked when a new read or write handler is set
     */
    public void onInterest()
    {
    }
    
}
