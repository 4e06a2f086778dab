/*
 * Logs the user's initialize call and starts the pusher's push session; StreamPusher.initialize
 * schedules it.
 */
package prirono.playback;

public class PusherInitTask implements Runnable
{
	public final StreamPusher owner;
	@Override
	public void run()
	{
    	StreamPusher.sessionOf(owner).logMessage("User called initialize. ", 15, "stmpush");
    	StreamPusher.sessionOf(owner).start();
    }
    public PusherInitTask(StreamPusher pusher )
    {
   		owner = pusher;
    }
}
