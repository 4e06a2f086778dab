package prirono.playback;

import prirono.StopCause;
import prirono.client.problem.ProblemFactory;

/**
 * Stops the session of a stream player or pusher on user request, registering the given
 * callback to run when it is done.
 */
class CloseTask implements Runnable {
    /**
     * May be null, in which case only the stop happens.
     */
    private final Runnable onClose;
    final StreamSuperClass owner;
    
    CloseTask (StreamSuperClass streamPlayer, Runnable onClose) {
        this.owner = streamPlayer;
        this.onClose = onClose;
    }
    
    @Override
    public void run() {
        owner.getSession().logMessage ("User called close on StreamPlayer/Pusher. (internal id count " + owner.getSession().sessionId + ") ", 15, owner.getSession().logTag);
        // The callback is registered before stop so it is already in place when the session
        // finishes.
        if (onClose != null) owner.getSession().whenDone (onClose);
        owner.getSession().stop (StopCause.of (ProblemFactory.userStop()));
    }
}
