package prirono.playback;

/** Task to handle the closing of a {@code PlaySession} */
public class PlaySessionClosedTask implements Runnable {

    public final PullStreamPlayer owner;
    private final PlaySession problemSource;

    public PlaySessionClosedTask(PullStreamPlayer player, PlaySession session) {
        owner = player;
        problemSource = session;
    }

    @Override
    public void run() {
    	// Read first so that both branches can log it.
    	prirono.client.problem.Problem pb=prirono.client.problem.Problem.fromContextDefault(problemSource);
        // Identity check: only the active play session changes status and reports a problem.
        if (problemSource == PullStreamPlayer.playSessionOf(owner) ) {
            owner.logMessage("Play session closed down (without pull session closed). Problem was " + pb, 15, owner.logTag);
            // Moves to READY only from status 4. The problem is reported either way.
            PullStreamPlayer.ownerOf(owner).changeStatus((byte) 4,StreamSuperClass.STATUS_READY);
			owner.reportProblem(pb);

       } else {
            // the problem is not bound to the active play session, so it is only logged
            owner.logMessage("Non-active play session closed down (we hold back problem from user). Problem was " + pb, 15, owner.logTag);
        }
    }


}
