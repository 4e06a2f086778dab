package prirono.playback;

/** Task that sets the owning stream's status to 3 */
public class PlayStartTask implements Runnable {

    public final PullStreamPlayer owner;

    public PlayStartTask(PullStreamPlayer player) {
        owner = player;
    }

    @Override
    public void run() {
    	// Status 3 has no named constant in StreamSuperClass.
    	PullStreamPlayer.ownerOf(owner).setStatus((byte) 3);
    }
}
