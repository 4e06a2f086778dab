/*
 * Logs the call and asks the pusher's push session for its status, passing on the listener that
 * receives the answer.
 */
package prirono.playback;

import prirono.osa2.listeners.PushStatusListener;

public class PushStatusRequestTask implements Runnable
{
	public final StreamPusher owner;
	private final PushStatusListener listener;
	@Override
	public void run()
	{
	    StreamPusher.sessionOf(owner).logMessage("requestPushStatus called", 15, "stmpush");
 		StreamPusher.sessionOf(owner).requestPushStatus(listener);
 	}

 	public PushStatusRequestTask(StreamPusher pusher,PushStatusListener psl)
   	{
   		owner = pusher;
   		listener = psl;
   	}
}
