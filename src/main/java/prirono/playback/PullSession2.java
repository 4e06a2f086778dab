/*
 * Coordinates a pull session, an optional play session and a ListenInfoSession seeker, and answers
 * player negotiation commands from the other end. onStart starts the child PullSession with a
 * CheckUpdateTask as completion hook; once isReady holds, tryPlay runs queued tasks, attaches a
 * pending PlaySession and starts the seeker through requestStart. Authorization values are kept
 * and sent as a setoptions node, and waitingForAuth holds readiness back until setAuth or
 * setWaiting clears it. handleCommand answers player type, selection and validation requests
 * itself and hands the rest to the SessionEventListener.
 */
package prirono.playback;

import prirono.StartableOperation;
import prirono.StringListener;
import prirono.Component;
import prirono.client.ProtocolConstants;
import prirono.client.ProtocolHandler;
import prirono.client.Transport;
import prirono.client.problem.Problem;
import prirono.client.problem.ProblemFactory;
import prirono.collect.util.HashMap;
import prirono.collect.util.MapCollection;
import prirono.osa2.listeners.SeekListener;
import prirono.util.StringMisc;
import prirono.util.xml.XmlNode;

/**
 * The API to a pull session.
 */
public final class PullSession2 extends DescribingSession implements ProtocolHandler, ProtocolConstants {

	private String authInfo;
	private String authHash;

	/**
	 * With a player listener set, the values are stored, sent and play re-checked only when pull
	 * is not running; without one they are always stored but sent only when pull.isError() is
	 * true.
	 */
	public void setAuth(String authInfo, String authHash) {
		if (playerListener != null) {
			if (pull.isRunning()) {
				OsaLog.log("Someone is asking us to set auth info, but we are still waiting for isopen. ", 15, logTag);
			} else {
				this.authHash = authHash;
				this.authInfo = authInfo;
				sendAuth();
				// Cleared before tryPlay so that isReady can pass.
				waitingForAuth = false;
				//	Now that we have data, see if we can play.
				tryPlay();
			}
		} else {
			this.authHash = authHash;
			this.authInfo = authInfo;
			if (pull.isError()) {
				OsaLog.log("Someone is asked us to (re-)set auth after session is open - we do that. ", 15, logTag);
				sendAuth();
			}
		}
	}

	private PlaySession playing;
	public final PullSession pull;
	public final ListenInfoSession seeker;
	public boolean wantsPlay = false;
	public boolean started = false;
	public StringListener playerListener = null;
	
	/**
	 * While true, isReady reports false, which blocks both pending tasks and play.
	 */
	private boolean waitingForAuth = false;
	public boolean playRequested = false;
	private final String streamUrl;
	public Runnable onPlayed = null;
	
	public String toString() {
		return "PullSes(" + streamUrl + ") ";
	}
	/**
	 * Starts playing when the session is ready and asked to play, otherwise logs why not.
	 */
	private void tryPlay() {

		// Runs first; runPendingTasks does nothing unless isReady holds.
		runPendingTasks();

		// Attach the play session if it has not been started yet.
		if (isReady() && (playing != null && !playing.isStarted())) {

			// An unstarted play session is attached and added as a child, and the seeker is
			// started unless it already was; onPlayed is not run in this branch.
			playing.attachPullSession(this);
			addChild(playing);
			// If we are ever going to play, we want to start stream read.
			if (!seeker.isStarted()) {
				requestStart();
			}
		}
		else // play stream if we have isopen and is asked to play and have not done so already
		if (isReady() && wantsPlay && !seeker.isStarted()) {
			// Without a play session to attach, a play request on a ready session starts the
			// seeker and then runs onPlayed.
			requestStart();
            if (onPlayed != null)
                onPlayed.run();
		}
		else {
			// Otherwise the state is only logged, and onPlayed still runs.
			String msg = "toPlay==null: " + (this.playing == null);
			String msg2 = "pull.isRunning():" + isRunning() + ", isOpen:" + pull.isFinished() + ", waitingForAuthOld:" + waitingForAuth;

			OsaLog.log("No need to play since: " + msg2 + ", " + (this.playing != null ? (msg + ", playing.isStarted(): " + this.playing.isStarted()) : msg), 15, logTag);
            if (onPlayed != null)
                onPlayed.run();
		}
	}

	/**
	 * Server players keyed by name; a later entry with the same name replaces an earlier one.
	 */
	private final HashMap players = new HashMap();
	public PullSession2(Component parent, Transport connection, SessionEventListener eventListener, String url, String variant, PlayerInfo[] serverPlayers, String statId, MapCollection options, HashMap settingParams, int sessionCount) {
		// The log tag is built from the listener name and session count, for example "name-pull-3".
		// streamUrl restores the scheme prefix that the constructor stripped from url.
		super(url, parent, connection, eventListener.getName() + "-pull-" + sessionCount);
		this.eventListener = eventListener;
		this.streamUrl = buildUrl(url, null);

		this.pull = new PullSession(this, streamUrl, variant, statId);
		// Listener options are added before the caller's options, and setting params are put last.
		this.pull.addExtraOptions(eventListener.getOptions());
		this.pull.addExtraOptions(options);
		this.pull.putParams(settingParams);
		
		addChild(this.pull);
		
		// The seeker is not added as a child here; requestStart starts it through startWith.
		this.seeker = new ListenInfoSession(this, eventListener, eventListener, eventListener);
		
		for (int i = 0; i < serverPlayers.length; i++) {
			players.put(serverPlayers[i].name, serverPlayers[i]);
		}
	}
    private final SessionEventListener eventListener;
	
	/**
	 * Acts only on an operation that finished without success: a Problem result is reported as is,
	 * and any other result shuts the session down with code 40099 and that result.
	 */
	private void handleStatus(StartableOperation changedSession) {
		// on fail to open
		if (!changedSession.isSucceeded() && changedSession.isFinished()) {
			if (changedSession.getResult() instanceof Problem) {
				reportProblem((Problem) changedSession.getResult());
			}
			else {
				doShutdown(40099, changedSession.getResult());
			}
		}
	}

	/** Sets the session to play and tries to play it. */
	public void setPlaying(PlaySession stream) {
		this.playing = stream;
		tryPlay();
	}

	public boolean isPlaying(PlaySession stream) {
		return this.playing == stream;
	}
	
	private void sendAuth() {
		// Nothing is sent until both values are non-null.
		if (authHash != null && authInfo != null) {

			XmlNode out = new XmlNode("e");
			out.setAttribute("cmd", "setoptions");
			out.setAttribute("authinfo", this.authInfo);
			out.setAttribute("authhash", this.authHash);

			send(out);
		}
	}

	private void requestStart() {
		startWith(seeker, new SendStatusTask(this));
	}

	/**
	 * Only forwards the duration and then the live URL to the event listener; nothing is sent to
	 * the other end.
	 */
	public void seek(String streamName, long duration, final long liveSeek, final SeekListener cb) {
		eventListener.gotDuration(duration);
		eventListener.gotLiveUrl(streamName, liveSeek, cb);
	}

	/** Reports a failure of the given operation. */
	public static void onPlayerDone(PullSession2 self, StartableOperation clientManager) {
		self.handleStatus(clientManager);

	}

	public static void setWaiting(PullSession2 self, boolean waiting) {
		self.waitingForAuth = waiting;
	}

	public static void sendAuthRequestFor(PullSession2 self) {
		self.sendPlayerTypes();
	}

	public static SessionEventListener getEventListener(PullSession2 self) {
		return self.eventListener;
	}

	public static void tryPlayFor(PullSession2 self) {
		self.tryPlay();
	}

	public static void sendAuthFor(PullSession2 self) {
		self.sendAuth();
	}

	public void handleCommand(XmlNode commandXml) {
		String cmd = commandXml.getAttributeOr("cmd", "");

		if (cmd.equals("reqplayertype")) {
			sendPlayerTypes();
			return;
		}
		else
			if (cmd.equals("selplayertype")) {
				// A player name not in players is reported as a protocol fault listing the known
				// names, and the command is not passed on.
				String playerString = commandXml.getAttributeOr("player", (String) null);

				PlayerInfo selected = (PlayerInfo) players.get(playerString);
				if (selected == null) {
					Problem problem = ProblemFactory.protocolFault("Cmd selplayertype reported player value " + playerString +
													". We know only " + StringMisc.arrayToString(players.keys()));
					reportProblem(problem);
					return;
				}
				
				// Each flag is set only when its attribute equals "true" ignoring case; a missing
				// attribute counts as false.
				boolean nativeSeeking = commandXml.getAttributeOr("nativeseek", "false").equalsIgnoreCase("true");
				boolean osaSeeking = commandXml.getAttributeOr("osaseek", "false").equalsIgnoreCase("true");
				boolean cuePointsSupport = commandXml.getAttributeOr("cuepoints", "false").equalsIgnoreCase("true");
				
				seeker.onPlayerReady(selected, nativeSeeking, osaSeeking, cuePointsSupport);
				return;
			}
			else
				if (cmd.equals("reqvalidateplayer")) {

					// Both tid and nonce are required; the reply echoes tid and carries the
					// listener's method and a value computed from nonce.
					String tId = commandXml.getAttributeOr("tid", (String) null);
					String nonce = commandXml.getAttributeOr("nonce", (String) null);

					if (tId == null || nonce == null) {
						Problem problem = ProblemFactory.protocolFault("Cmd reqvalidateplayer is missing required attribute. tid: " + 
								tId + ", nonce:" + nonce);
						reportProblem(problem);
						return;
	
					}
					XmlNode out = new XmlNode("e").setAttribute("cmd", "dovalidateplayer");
					out.setAttribute("tid", tId);
					out.setAttribute("method", eventListener.getValidationMethod());
					out.setAttribute("value", this.eventListener.computeValidation(nonce));

					send(out);
				}
		
		// reqvalidateplayer does not return above, so after its reply it is also passed to
		// eventListener.handleCommand, as is any other command.
		if (cmd.equals("playerreq")) {
			// Called by native players.
			eventListener.handlePlayerRequest();
		}
		else {
			eventListener.handleCommand(cmd, commandXml);
		}

	}
	
	private void sendPlayerTypes() {
		// Sends nothing when no server players were given; otherwise one child node per player.
		if (!players.isEmpty()) {
			XmlNode playertype = new XmlNode("e").setAttribute("cmd", "playertype");
	
			Object[] values = players.values();
			for (int i = 0; i < values.length; i++) {
				PlayerInfo info = (PlayerInfo) values[i];
				playertype.addChild(info.toXmlNode());
			}
			send(playertype);
		}
	}

	/**
	 * Needs this session running, pull.isError() true and no pending auth wait.
	 */
	public boolean isReady() {
		return isRunning() && pull.isError() && !waitingForAuth;
	}
	public void onStart() {

		OsaLog.log(toString() + "Starting pull session", 15, logTag);

		// The completion hook is registered before pull starts.
		pull.whenDone(new CheckUpdateTask(this));
		pull.start();
		
	}

	
	private int counter = 0;

	/**
	 * Returns 1 on the first call and one more on each later call.
	 */
	public int nextId() {
		counter++;
		return counter;
	}
}
