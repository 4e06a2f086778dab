/*
 * Pushes a stream for a StreamPusher. onSession builds a PushSession from the stream name, key and
 * url and from the push param and option maps filled beforehand, then attaches and starts it. The
 * instance serves as its own problem listener and retries after any problem except one with id
 * normal. requestPushStatus answers according to the pusher's status, and restarts the push
 * session to collect status messages only while it is initializing or ready.
 */
package prirono.playback;

import prirono.client.SessionRequest;
import prirono.client.StatusRegistry;
import prirono.collect.util.HashMap;
import prirono.osa2.listeners.ProblemListener;
import prirono.osa2.listeners.PushStatusListener;

public final class StreamPushSession extends StreamSession implements ProblemListener {

	private PushSession pushSession;
	private final HashMap pushParams = new HashMap();
	private final HashMap pushOptions = new HashMap();
	public final StreamPusher pusher;
	public final String streamName;
	public final String pushUrl;
	public final String pushKey;

	public StreamPushSession(SystemCore core, String name, String url, String key, StreamPusher pusher) {
		super("push", core, pusher);
		this.pusher = pusher;
		this.streamName = name;
		this.pushUrl = url;
		this.pushKey = key;
		// Registers itself so that gotProblem receives this session's problems.
		problemListener=this;
		logMessage("Created new StreamPusher for " + name + ". (internal id count " + sessionId + ")", 15, "stmpu");
	}

	@Override
	public void onSession(SessionRequest sessionRequest) {
		this.pushSession = new PushSession(executor, sessionRequest, this.streamName, this.pushParams, this.pushKey, this.pushUrl, this.pushOptions);
		attachSocket(this.pushSession);
		this.pushSession.start();
	}

	@Override
	public BaseSession getSocket() {
		return pushSession;
	}

	/**
	 * Left empty, so nothing is cleared when SessionCompletedTask calls this for a push session.
	 */
	@Override
	public void clearPending() {

	}

	/**
	 * Writes to pushParams, the map handed to the push session as its parameters.
	 */
	public void addPushParam(String key, String value) {
		pushParams.put(key, value);
	}

	/**
	 * Passed to each PushSession built in onSession, in the same way as pushParams.
	 */
	public void addPushOption(String key, String value) {
		pushOptions.put(key, value);
	}

	/**
	 * For the uninitialized, closed or any unlisted status, the listener gets an error at once.
	 * For initializing or ready, the push session is restarted with a new StatusRegistry and a
	 * PushStatusNotifier that holds the listener.
	 */
	public void requestPushStatus(PushStatusListener listener) {
		byte status = this.pusher.getStatus();
		if (status == StreamSuperClass.STATUS_UNINITIALIZED) {
			listener.gotPushStatus("error", "StreamPusher object not started. ");
		} else if (status == StreamSuperClass.STATUS_INITIALIZING || status == StreamSuperClass.STATUS_READY) {
			StatusRegistry messages = new StatusRegistry();
			pushSession.restartSession(messages, true, "BCC Setup", new PushStatusNotifier(this, messages, listener));
		} else if (status == StreamSuperClass.STATUS_CLOSED) {
			listener.gotPushStatus("error", "StreamPusher object has been closed. ");
		} else {
			listener.gotPushStatus("error", "StreamPusher status unknown. ");
		}
	}

	/**
	 * Problems with id normal are ignored; any other problem calls retry on this session.
	 */
	@Override
	public void gotProblem(Problem problem) {
		if(problem.hasProblemId("normal")){
			return;
		}
		logMessage("Got non-normal problem "+problem+", so we call initializeNoBusyLoop(). ", 5, "stmpu");
		retry();
	}

}
