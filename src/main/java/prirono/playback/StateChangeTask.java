/*
 * A task that sets the owning stream of a StreamSession to the closed status.
 */
package prirono.playback;

public class StateChangeTask implements Runnable{

	public final StreamSession owner;

	public StateChangeTask(StreamSession own){
		owner=own;
	}
	
	@Override
	public void run() {
		StreamSession.getOwner(owner).setStatus(StreamSuperClass.STATUS_CLOSED);

	}

}
