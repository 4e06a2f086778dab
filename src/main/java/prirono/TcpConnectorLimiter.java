/*
 * Limits how many TCP connects run at once. Each request is wrapped in a ConnectionLimiter and put
 * on the queue, and drain then starts queued entries while slots are free. When no slot is free,
 * drain moves the oldest active entry to the delayed list and resets it. All three lists are
 * changed only under lock, while the start and reset calls run outside it. The static accessors
 * give other classes the lists, the lock and drain.
 */
package prirono;

import prirono.collect.util.CircularList;

public final class TcpConnectorLimiter implements ConnectScheduler
{
    /**
     * The total number of entries allowed to be active or delayed at once.
     */
    private int limit;
    private final CircularList queued=new CircularList();
    private final CircularList active=new CircularList();
    private final CircularList delayed=new CircularList();
    private final MonitorLock lock=MonitorLock.named("tcpcon");

public TcpConnectorLimiter( int limit )
{
    this.limit=limit;
}

/** Connect attempts beyond the limit wait until earlier ones are done. */
@Override
public void schedule( CancelableRequest request, Runnable connectAction )
{
    enqueue(request, connectAction);
}

public void enqueue( CancelableRequest command, Runnable resume )
{
    final ConnectionLimiter lim=new ConnectionLimiter(this, command, resume);
    synchronized(lock)
    {
        queued.append2(lim);
    }
    // drain runs after the lock is released, so starting or resetting entries never happens while
    // it is held.
    drain(lim);
}

private void drain( ConnectionLimiter lim )
{
    while( true )
    {
        ConnectionLimiter delay=null;
        ConnectionLimiter dis=null;
        synchronized(lock)
        {
            if (queued.isEmpty()) break;
            final int delcount=delayed.size();
            // Delayed entries still take up slots: with limit 3, two active and one delayed, 0
            // slots are available.
            final int available=limit-active.size()-delcount;
            if( available>0 )
            {
                dis=(ConnectionLimiter)queued.removeFirst();
                active.append2(dis);
            }
            else
            {
                // Move an active request over to the delayed ones
                final int tmp=queued.size()-delcount;
                // An active entry is moved only while queued entries outnumber delayed ones.
                // Example: limit 2, two active, none delayed, one queued: the first pass moves one
                // entry to delayed, and the next pass sees tmp=0 and stops.
                if (tmp > 0 && !active.isEmpty())
                {
                    delay=(ConnectionLimiter)active.removeFirst();
                    delayed.append2(delay);
                }
            }
        }
        if( dis!=null )
        {
            // When the entry started here is the one just enqueued, it is cleared, so no delay
            // message is logged for it.
            if (lim == dis) {	
            	// Started directly, so no delay is logged for it
            	lim = null;
            }
            else LogFacade.logMessage("TcpConnectorLimiter starts delayed "+ConnectionLimiter.eventLoopOf(dis), 15, "TCPConLimt");
            // The newly active entry is started by postCancel, outside the lock.
            dis.postCancel();
        }
        else
        {
            // Neither a start nor a move means no progress can be made, so the loop ends.
            if( delay!=null ) delay.postReset();
            else break;
        }
    }
    // An enqueued entry that was not started in this drain is logged as delayed.
    if (lim != null) LogFacade.logMessage("TcpConnectorLimiter delays start of "+ConnectionLimiter.eventLoopOf(lim), 15,"TCPConLimt");
}

/**
 * These accessors return the live lists; callers must hold the lock from getLock while they use
 * them.
 */
public static CircularList getActive( TcpConnectorLimiter limiter )
{
    return limiter.active;
}

public static MonitorLock getLock( TcpConnectorLimiter limiter )
{
    return limiter.lock;
}

public static CircularList getQueued( TcpConnectorLimiter limiter )
{
    return limiter.queued;
}

/**
 * drainFor and startDrain both just run drain for the given entry.
 */
public static void drainFor( TcpConnectorLimiter limiter, ConnectionLimiter lim )
{
    limiter.drain(lim);
}

public static void startDrain( TcpConnectorLimiter limiter, ConnectionLimiter lim )
{
    limiter.drain(lim);
}

public static CircularList getDelayed( TcpConnectorLimiter limiter )
{
    return limiter.delayed;
}

}
