package prirono.playback;

import prirono.osa2.listeners.ProblemListener;
import prirono.osa2.listeners.ProgressListener;
import prirono.osa2.listeners.StatusChangedListener;

/**
 * Super class providing push/play handling of status and attached events.
 * Used internally from {@link StreamPusher} and {@link OctoStream}
 */

public abstract class StreamSuperClass
{

   	/**
	 * <code>STATUS_UNINITIALIZED</code>
	 */
   	public static final byte STATUS_UNINITIALIZED = 0;
  	/**
	 * <code>STATUS_INITIALIZING</code>
	 */

   	public static final byte STATUS_INITIALIZING = 1;
 	/**
	 * <code>STATUS_READY</code>
	 */
   	public static final byte STATUS_READY = 2;

	 /**
	 * <code>STATUS_CLOSED</code>
	 */
   	public static final byte STATUS_CLOSED = 5;

   	/**
   	 * Read and written only under lock.
   	 */
   	private byte    status = STATUS_UNINITIALIZED;
   	private StatusChangedListener statusListener;

    /**
	 * Changes the status to <code>wanted</code> if <code>current</code> is -1 or equals the present status.
	 * @param current - actual normal status to trigger a change
	 * @param wanted  - wanted new status
	 */
    private void changeStatusIf(byte current, byte wanted)
    {
	 	StatusChangedListener listener = null;
		// -1 marks that no change happened, so no listener call is made.
		byte   previous =-1;
		synchronized(lock)
        {
        	// A current of -1 means any present status is accepted.
        	if (current == -1 || current == status )
			{
			    previous = status;
			    // Setting the same status again notifies no one.
			    if ( previous !=wanted)
			    {
	  				status = wanted;
				    listener = statusListener;
				}
			}
        }
        // Make sure we don't call listener from sync section, listener can call synchronized calls
         if(listener != null && previous !=-1 ) listener.statusChanged(previous, wanted);

     }



	/**
	 * Get current status
 	 *
	 * @return One of :
	 * <ul>
	 * <li>{@link #STATUS_UNINITIALIZED}</li>
	 * <li>{@link #STATUS_INITIALIZING}</li>
	 * <li>{@link #STATUS_READY}</li>
	 * <li>{@link #STATUS_CLOSED}</li>
	 * </ul>
	 *
	 */
  	public byte getStatus()
	{
		// Status values 3 and 4 are also used by callers, without named constants here.
		synchronized(lock)
         	{
         		return status;
         	}
   	}

 	/**
  	 * Sets the status regardless of the present one.
   	 */
  	public final void setStatus(byte byteStatus)
    {
  		// Passes -1, so the status changes from whatever it is now.
  		changeStatus((byte)-1,byteStatus);
   	}
   	 /**
  	 * @param current - required present status, or -1 for any
     * @param wanted  - wanted status
   	 */
	public final void changeStatus(byte current,byte wanted)
 	{
 		changeStatusIf(current,wanted);
 	}

 	public  abstract StreamSession getSession();

	/**
	 * Attaches a progress listener to the session. The attachment is scheduled on the session context.
	 * @param pl a progress listener
	 */
	public final void setProgressListener(ProgressListener pl)
    {
         // Scheduled on the session context. The listener is not attached when this returns.
         getSession().context.scheduleMT(new SetProgressListenerTask(this,pl));
    }


   	private void  storeStatusListener(StatusChangedListener psl)
    {
    	synchronized(lock)
        {
        	statusListener=psl;
        }
    }


  	/**
  	 * A private lock object, so outside code cannot hold this monitor and block status changes.
  	 */
  	private final Object lock = new Object();

 	/**
	 * Sets problem listener. The attachment is scheduled on the session context.
	 */
 	public void setProblemListener(ProblemListener pl)
    {
    	getSession().context.scheduleMT(new SetProblemListenerTask(this,pl));
    }
     /**
 	 * Attaches a status changed listener to the session. This is called whenever status is changed for the object.
 	 */
	public final void setStatusChangedListener(StatusChangedListener psl)
    {
    	// Stored directly, not scheduled. It applies to the next status change.
    	storeStatusListener(psl);
    }

 	/**
     * Close session. The close is scheduled on the session context.
 	 */

 	public final void close(Runnable closeListener)
    {
         // closeListener is handed to CloseTask. The close happens later on the session context.
         getSession().context.scheduleMT(new CloseTask(this,closeListener));
    }
}
