/*
 * Decides the next step of a pull session: it does nothing once the session is stopped, and
 * otherwise branches on the pull's isError result, either sending an auth request or finishing
 * through onPlayerDone.
 */
package prirono.playback;

import prirono.StartableOperation;

public class CheckUpdateTask implements Runnable
{
    public final PullSession2 owner;
    @Override
    public void run()
 	{
         if ( owner.isStopped() ) return ;
         if ( owner.pull.isError() ) {
         	PullSession2.sendAuthRequestFor(owner);
		    if ( owner.playerListener != null )
		    {
                // The check is repeated after the auth request was sent, so the session is only
                // set waiting and the listener only handed the auth id while the condition still
                // holds.
                if ( owner.pull.isError ()) {
                    PullSession2.setWaiting ( owner , true );
                    owner.playerListener.onMessage ( owner.pull.getAuthId ());
                 }  // and we go away.
            }
            else {
                /* No callback, we should simply get going*/
                PullSession2.sendAuthFor(owner);
			    PullSession2.tryPlayFor(owner);
		    }
        } else  {
           PullSession2.onPlayerDone(owner, (StartableOperation) owner.pull) ;
        }
 	}

    public CheckUpdateTask(PullSession2 session )
    {
        owner = session;
    }
}
