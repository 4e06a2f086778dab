/*
 * Runs the wrapped action only if the play session has a pull session that reports ready;
 * otherwise the action is dropped, not retried.
 */
package prirono.playback;

public class RunIfReadyTask implements Runnable {
public final PlaySession owner;
private final Runnable action;

@Override
public void run() {
    if (!(PlaySession.getPullSession(owner) == null) && PlaySession.getPullSession(owner).isReady())
		action.run() ;
    
}

public RunIfReadyTask (PlaySession outside, Runnable action) {
    this.owner = outside;
    this.action = action ;
}
}
