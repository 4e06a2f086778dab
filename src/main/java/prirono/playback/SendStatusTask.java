package prirono.playback;

/** Task that sends the session's seeker through its sequence factory */
public class SendStatusTask implements Runnable {

    public final PullSession2 owner;

    public SendStatusTask(PullSession2 session) {
        owner = session;
    }

    @Override
	public void run() {
         // seeker is read at run time, not when the task was created.
         PullSession2.getEventListener(owner).setSignalSession(owner.seeker);
    }
}
