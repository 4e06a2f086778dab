package prirono.playback;

import prirono.osa2.listeners.PushStatusListener;

/**
 * Interface to a stream push session.
 */

public final class StreamPusher extends StreamSuperClass
{

 	/**
 	 * Initialize a push stream operation. The initialization is scheduled on the session context.
 	 */
  	public void initialize()
 	{
 		// Runs later on the session context, not on the caller's thread.
 		getSession().context.scheduleMT(new PusherInitTask(this));
 	}


 	/**
 	 * @param psl - the callback when status arrives
 	 *
 	 * Queries for the push status of the session.
 	 */

    public void requestPushStatus(PushStatusListener psl)
    {
	    // The listener is called from the session side once the scheduled task runs.
	    session.context.scheduleMT(new PushStatusRequestTask(this,psl));
    }


	/**
	 * @return The OctoLink for the push operation.
	 */
	 public String getOctolink()
	{
	  // Returns the session's stream name.
	  return session.streamName;
	}


   	/**
	 * Set a MediaSource option of the push operation.
	 *
	 * @param key Source parameter name.
	 * @param value Source parameter value.
	 * @see #setOctolinkOption(String,String)
	 */
	public void setMediaSourceUrlOption(String key, String value)
    {
         // Scheduled, so the option is not yet applied when this returns.
         session.context.scheduleMT(new SetMediaSourceOptionTask(this,key,value));
    }



	/**
	 * Set an OctoLink option of the push operation.
	 *
	 * @param key Option name.
	 * @param value Option value.
	 *
	 * @see #setMediaSourceUrlOption(String,String)
	 */
	public void setOctolinkOption(String key, String value)
    {
         session.context.scheduleMT(new SetOctolinkOptionTask(this,key,value));
    }

 	// create and initialize
   	public StreamPusher(String octoLink, String urlToPush,String tcpCacheKey, StreamSystem os)
	{
		super();
     	 // The session is created here, so session is never null after construction.
     	 session = new StreamPushSession(os.core, octoLink,urlToPush,tcpCacheKey,this);
		 // Built once from the session id. toString returns it.
		 tag= "STMPUSH-"+session.sessionId+'-' +octoLink;
	 }
	/** From super */
	@Override
	public StreamSession getSession()
	{
        return session;
	}

 	private final StreamPushSession session;
 	private final String   tag;

	@Override
	public String toString()
	{
		return tag;
	}

	/**
	 * Static accessor used by the scheduled tasks to reach the private session.
	 */
	public static StreamPushSession sessionOf(StreamPusher self)
    {
    	return self.session;
    }
}
