/*
 * Runs after a child session of a StreamSession closes and decides whether to re-create it.
 * Nothing happens once the owner is shutting down. Otherwise the owner's pending work is cleared,
 * and only a session that is still the owner's socket is acted on, so a session that has already
 * been replaced never triggers a retry.
 */
package prirono.playback;

import prirono.client.problem.Problem;

public class SessionCompletedTask implements Runnable{
	public final StreamSession owner;
	private final BaseSession completedSession;

	public SessionCompletedTask(StreamSession own, BaseSession session) {
		owner=own;
		completedSession=session;

	}

	@Override
	public void run() {
		SystemCore.log("Child session completed listener: the session closed. ",15,owner.logTag);
		if(owner.isShuttingDown()){
			return;
		}
		owner.clearPending();

		if (completedSession == owner.getSocket()) {
			Problem endReason = Problem.fromContext(completedSession, false);
			SystemCore.log("The current session shut down with "+endReason, 15,owner.logTag);

			// Acts only when the core has a factory. A null end problem, or one with the retry
			// item, re-creates the session if canStart allows, marking the owner initializing;
			// otherwise the owner is marked uninitialized. Any other problem marks the owner
			// uninitialized and is reported to the user.
			if (owner.core.hasFactory()) {
				if (endReason == null||endReason.hasItem("retry")) {
					if (StreamSession.canStart(owner) ) {
						SystemCore.log("We have a sua connection and the problem was retry, we should try to re-make the session.", 15,owner.logTag);
						StreamSession.getOwner(owner).setStatus(StreamSuperClass.STATUS_INITIALIZING);
						owner.retry();
					} else {
						SystemCore.log("We have a sua connection and retry problem, but are in a non re-initializable state (perhaps shutdown? " + owner.isShuttingDown() + ") so we go to uninitialized state and do nothing.", 15,owner.logTag);
						StreamSession.getOwner(owner).setStatus(StreamSuperClass.STATUS_UNINITIALIZED);
					}
				} else {
					SystemCore.log("We have a sua connection but the problem was not a retry, so we got to uninitialized state and gives the problem to the user.", 15,owner.logTag);
					StreamSession.getOwner(owner).setStatus(StreamSuperClass.STATUS_UNINITIALIZED);
					owner.reportProblem(endReason);
				}

			} else {
				SystemCore.log("We don't have a sua connection, so we do nothing.", 15,owner.logTag);
			}

		}

	}

}
