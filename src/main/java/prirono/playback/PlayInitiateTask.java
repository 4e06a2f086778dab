package prirono.playback;

/** Task that marks the owning stream as ready */
public class PlayInitiateTask implements Runnable {
    
    public final PullStreamPlayer owner;

    public PlayInitiateTask(PullStreamPlayer player)
    {
		owner = player;
    }

    @Override
    public void run()
    {
    	// setStatus ignores the previous status. The listener fires only if the status was not
    	// already READY.
    	PullStreamPlayer.ownerOf(owner).setStatus(StreamSuperClass.STATUS_READY);
	}

}
