/*
 * Base class for one stream's session under a SystemCore. On start it registers with the core and
 * hands a StreamPlayer to the subclass through onSession once the core has a session factory. It
 * attaches the socket, whose state changes reach the progress listeners. startSession and retry
 * both require isReady, which also starts the operation the first time. retry keeps new sessions
 * at least ten seconds apart by rescheduling itself. A flag that is set for any socket state other
 * than 1000 lets clearPending fire progress 1000 once.
 */
package prirono.playback;

import prirono.StartableOperation;
import prirono.StateListener;
import prirono.Component;
import prirono.client.SessionRequest;
import prirono.client.StreamPlayer;
import prirono.osa2.listeners.ProblemListener;
import prirono.osa2.listeners.ProgressListener;

@SuppressWarnings({"ucd"})
public abstract class StreamSession extends StartableOperation {
	private final StateListener stateClosure = new SessionStatusListener (this);
	private long lastStart = 0;
	private boolean squelchedError = false;
	private final Runnable scheduleRetryClosure = new RetryTask (this);
	public final String target;
	public final String fullId;
	private final StreamSuperClass owner;
	private BaseSession connection;
	// Shared by all sessions and increased once per new instance, giving each a distinct sequence
	// number.
	private static int counter = 0;
	public final SystemCore core;
	public final String sessionId;
	public final String logTag;
	/** The context the stream's public calls are posted to. */
	public final Component dispatcher;
	public ProblemListener problemListener;
	public ProgressListener progressListener;
	
	public static String newSessionId () {
		counter ++;
		return "" + counter;
	}

	public StreamSession (String target, SystemCore core, StreamSuperClass owner) {
		super(core.context);
		this.core = core;
		this.dispatcher = core.context;
		this.sessionId = newSessionId();
		this.target = target;
		this.owner = owner;
		// Example: core id "1A2B" and session number 3 give "1A2B-3".
		this.fullId = core.sessionId + "-" + sessionId;
		this.logTag = "stmp-" + sessionId;
		whenDone (new StateChangeTask (this));
	}

	public abstract void onSession (SessionRequest player);
	/**
	 * Fires the problem listener
	 */
	public final void reportProblem (prirono.client.problem.Problem problem) {
	    ProblemListener p = problemListener;
		if (p != null) p.gotProblem (new Problem (problem));
	}

	private boolean isReady() {
		if (isStopped())
			return false;
		// An operation that has not started is started here and reported not ready; the caller
		// returns and work resumes through onStart.
		if (!isStarted()) {
			start();
			return false;
		}
		return (getSocket() != null && getSocket().isReady() && core.hasFactory());
	}

	private void notifyProgress (int status) {
	    ProgressListener p = progressListener;
		if (p != null) p.gotProgress (status);
	}

	@Override
	public final void onStart() {
		owner.setStatus (StreamSuperClass.STATUS_INITIALIZING);
		StreamPlayer player = core.addStream (this);
		if (player != null) onSession (player);
	}
	
	public final void startSession() {
		if (!isReady()) return;
		SystemCore.log ("Making new session.", 15, logTag);
		owner.setStatus (StreamSuperClass.STATUS_INITIALIZING);
	    prirono.client.problem.Problem problem = prirono.client.problem.Problem.from (getSocket());
	    // Proceeds only when the socket yields a problem without a "connect" item; a null problem
	    // also stops here.
	    if (problem == null || problem.hasItem("connect")) {
	        return;
	    } else {
	        connection = getSocket();
	        Object publicPlayer = core.player (target);		        
	    	onSession ((StreamPlayer) publicPlayer);
	    }
	}
	
	public abstract BaseSession getSocket();
	
	public final void retry() {
		if (!isReady()) return;
		owner.setStatus (StreamSuperClass.STATUS_INITIALIZING);
		long current = System.currentTimeMillis();
		// lastStart begins at 0, so the first retry starts at once. Example: since = 4000 gives
		// toWait = 6000, after which scheduleRetryClosure calls retry again.
		long since = current - lastStart;
		if (since >= 10000) {
			logMessage ("Making new session now since it is more than 10 secs since we last internally initialized.", 15, logTag);
			// lastStart only moves when a session actually starts, so delayed retries measure from
			// the last real start.
			lastStart = current;
			startSession();
		} else {
			long toWait = 10000 - since;
    		logMessage ("Making new session in a " + toWait + " millis, since it is only " + since + " millis since we last internally initialized.", 15, logTag);
    		context.scheduleDelayed (toWait, scheduleRetryClosure);
		}
	}

	public final void attachSocket (BaseSession newCon) {
		SystemCore.log ("Setting new sockec connection. And making new PullSession. ", 15, logTag);
		// State changes from this socket go to SessionStatusListener, which updates the pending
		// flag and fires progress.
		newCon.statusListener = stateClosure;
		SystemCore.log ("Getting new pull session ... ", 15, logTag);
		newCon.setExecutor (core.getBuffer());
		addChild (newCon);
		// SessionCompletedTask is registered to run when this socket completes.
		newCon.whenDone (new SessionCompletedTask(this, newCon));
	}

	static boolean canStart (StreamSession s) { return s.isReady(); }
	public final void logMessage (String message, int level, String logTag) {
		SystemCore.log (message, level, logTag);
	}
	public static StreamSuperClass getOwner (StreamSession streamSession) { return streamSession.owner; }
	public static void fireProgress (StreamSession streamSession, int status) { streamSession.notifyProgress (status); }
	public static void setRetryPending (StreamSession streamSession, boolean val) { streamSession.squelchedError = val; }
	
	public void clearPending() {
		// Fires progress 1000 only if the flag is set, and clears the flag so the event fires once
		// per pending period.
		if (!squelchedError) {
			return;
		} else {
			squelchedError = false;
			notifyProgress (1000);
		}
	}
}
