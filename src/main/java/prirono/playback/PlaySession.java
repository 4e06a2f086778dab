/*
 * Runs one play request on top of a PullSession2. attachPullSession sets the parent and calls
 * start(); onStart then sends a play command tagged with a fresh pid, and handleMessage acts only
 * on messages carrying that pid. Urls announced by the server are parsed into StreamUrls and kept
 * in a pending queue. They are handed to the pull session's seeker one at a time, and a shared
 * ReleaseTask re-runs that step when the seeker resolves or a released url stops. Status changes,
 * time info, metadata and stream signals are forwarded to listeners, normally one PullStreamPlayer
 * set through setListeners.
 */
package prirono.playback;

import prirono.StartableOperation;
import prirono.StopCause;
import prirono.Component;
import prirono.client.ProtocolConstants;
import prirono.client.ProtocolHandler;
import prirono.client.problem.Problem;
import prirono.client.problem.ProblemFactory;
import prirono.collect.util.CircularList;
import prirono.collect.util.HashMap;
import prirono.collect.util.MapCollection;
import prirono.osa2.listeners.MultiStreamInfoListener;
import prirono.osa2.listeners.StreamInfoListener;
import prirono.osa2.listeners.StreamSignalListener;
import prirono.osa2.listeners.TimeInfoListener;
import prirono.osa2.listeners.UMetaDataListener;
import prirono.util.AttributeParser;
import prirono.util.OctoException;
import prirono.util.StringStack;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;

public final class PlaySession extends StartableOperation implements ProtocolHandler, ProtocolConstants, StreamSignalListener, PlayListener
{

	/**
	 * Optional QoS collector; while null, no stats node is added to the play command and no extras
	 * callbacks are made.
	 */
	private QosStatistic extras;
	/**
	 * Set by the first url message; flushClips holds queued clips until then.
	 */
	private boolean gotUrl = false;
	public Runnable onStart = null;
	private PullSession2 pullSession = null;



	/**
	 * Shared by every instance and pre-incremented, so the first pid handed out is "1".
	 */
	private static int nextPidCounter;
	/**
	 * Null until onStart; until then log tags show "[no pid]".
	 */
	private String pid = null;
	/**
	 * Latest probe from requestTimeInfo; started at once if the session already runs, otherwise
	 * onStart gives it the pid and starts it.
	 */
	private TimeInfoProbe timeInfoRequest = null;
	private final StatusField streamStatus = new StatusField(this);
	private final PendingIndex rateStatus = new PendingIndex(this);
	private final StatusField sourceStatus = new StatusField(this);
	private final StatusField mcastStatus = new StatusField(this);
	private final HashMap extraHeaders = new HashMap();
	private boolean playerReqPending = false;
	/**
	 * Clip names waiting for the first url; flushClips sends them by index from 0 up, then empties
	 * the stack.
	 */
	private final StringStack clipQueue = new StringStack();
	/**
	 * StreamUrls not yet handed to the seeker; its first key is the next candidate for release.
	 */
	private final CircularList pendingUrls = new CircularList();

	/**
	 * Last url released to the seeker; null until the first release, which is what makes
	 * tryReleaseNextUrl wait for seeker resolution.
	 */
	private StreamUrl currentUrl = null;
	/**
	 * One instance serves both as the seeker's resolved callback and as each released url's
	 * onStop, so either event retries the queue.
	 */
	private final Runnable releaseTask = new ReleaseTask(this);


	/**
	 * Modes 2 to 6 each pick a seek node in createSeekNode; modes 5 and 6 also drive
	 * resolveSeekTime, and any other value means no seek.
	 */
	private byte seekMode;
	private final long seekPosition;
	private final String localPut;

	private StreamInfoListener streamInfoListener;
	private TimeInfoListener timeInfoListener;
	private UMetaDataListener uMetaDataListener;
	private MultiStreamInfoListener multiStreamInfoListener;

	private StreamSignalListener streamSignalListener;

	@Override
	public void onStart()
	{
		// Both checks fail the operation instead of throwing; attachPullSession reaches here
		// through start(), so the pull session must already be ready when it is attached.
		if (pullSession == null) {
			fail(ProblemFactory.localError("Pull session must be set before calling start."));
			return;
		}
		if (!pullSession.isReady()) {
			fail(ProblemFactory.localError("Pull session must be open before calling start."));
			return;
		}
		// The start hook runs before the pid is assigned, so anything it logs is tagged "[no
		// pid]".
		if (onStart!=null) onStart.run();
		this.pid = nextPid();
		attachChild(this.pullSession);
		whenDone(this.pullSession.addReceiver(this, false));
		whenDone(new TimeInfoProbeTask(this));
		final XmlNode cmd = new XmlNode("e");
		cmd.setAttribute("cmd", "play");
		cmd.setAttribute("pid", this.pid);
		if (this.extras!=null) {
			final XmlNode statsNode = this.extras.buildPlayNode(this.pullSession);
			if (statsNode!=null) cmd.addChild(statsNode);
		}
		// Extra headers become attributes of the play command itself, not child nodes.
		if (!this.extraHeaders.isEmpty()) cmd.putAttributes(this.extraHeaders);
		if (this.localPut!=null) cmd.setAttribute("localput", this.localPut);
		if (this.pullSession.started) cmd.setAttribute("sendtime", "true");
		final XmlNode seekNode = this.createSeekNode();
		if (seekNode!=null) cmd.addChild(seekNode);
		// Listeners get the current status before the play command goes out; each fire reaches
		// them only if the pull session reports this session as playing.
		fireBaseStreamInfo();
		fireStreamInfo();
		this.pullSession.send(cmd);
		// A probe requested before start was built without a pid; it gets one here and is started
		// only now.
		if (this.timeInfoRequest!=null) {
			this.timeInfoRequest.setPid(this.pid);
			this.timeInfoRequest.start();
		}
		if (this.extras!=null) this.extras.onPlayReady();
	}





	/**
	 * Copies seek settings, component, start hook, headers and all five listeners. localPut is
	 * left null because the three-argument constructor is used; pid, queues and pull session start
	 * empty. A copied QosStatistic is a new instance keeping only the two report flags.
	 */
	public PlaySession(final PlaySession other)
	{
		this(other.seekMode, other.seekPosition, other.component);
		this.onStart = other.onStart;
		this.extraHeaders.putAll(other.extraHeaders);


		if (other.extras!=null) {
			setExtras(new QosStatistic(this, this.component));
			this.extras.setReportFlags(other.extras.reportBuffering, other.extras.reportDropped);
		}
		this.streamInfoListener = other.streamInfoListener;
		this.timeInfoListener = other.timeInfoListener;
		this.uMetaDataListener = other.uMetaDataListener;
		this.multiStreamInfoListener = other.multiStreamInfoListener;
		this.streamSignalListener = other.streamSignalListener;
	}



	/**
	 * Releases the head of pendingUrls if allowed. The first url waits until the seeker is
	 * resolved; later, a user-requested url (playAfterBuffer false) goes at once, and a buffered
	 * one goes only once the current url has finished. When it waits, releaseTask calls back here
	 * later.
	 */
	private void tryReleaseNextUrl()
	{
		if (this.pendingUrls.isEmpty()) {
			log("SuaPlaySession.tryReleaseNextUrl() called, but the pending url queue is empty.", 15);
			return;
		}
		final StreamUrl candidate = (StreamUrl) this.pendingUrls.getFirstKey();
		if (this.currentUrl==null) {
			if (this.pullSession.seeker.isResolved()) releaseUrl(candidate, " this is first url since listeninfo is ready.");
			else {
				log("Could not release the next item from the pending url queue since listeninfo is not resolved yet - so we wait for that.", 15);
				this.pullSession.seeker.whenResolved(this.releaseTask);
			}
		} else if (!candidate.playAfterBuffer) releaseUrl(candidate, " this is a user requested url.");
		else if (this.currentUrl.isFinished()) releaseUrl(candidate, " old url has finished playing buffer.");
		else log("Could not release the next item from the pending url queue since the latest released url has not finished playing it's buffer yet.", 15);
	}

	/**
	 * Ignored while shutting down; reads pullSession.logTag, so a pull session must already be
	 * attached.
	 */
	public void requestTimeInfo(final boolean logEnabled, final TimeInfoListener tiListener)
	{
		if (isShuttingDown()) return;
		final TimeInfoProbe task = new TimeInfoProbe(this, String.valueOf(this.pullSession.logTag), tiListener);
		task.logEnabled = logEnabled;
		this.addChild(task);
		this.timeInfoRequest = task;
		if (isStarted()) {
			this.timeInfoRequest.setPid(this.pid);
			this.timeInfoRequest.start();
		}
	}


	public void attachPullSession(final PullSession2 pullSession)
	{
		this.pullSession = pullSession;
		// The player info reaches the extras only once the seeker is ready, through NotifyPlayerInfoTask.
		if (this.extras!=null) this.pullSession.seeker.whenResolved(new NotifyPlayerInfoTask(this));
		// Starting here means there is no separate start call; attaching is what triggers the play
		// command.
		start();
	}


	@Override
	public void handleMessage(final XmlNode cmd)
	{
		// Messages for other pids return before being marked handled, leaving them to other
		// receivers.
		if (!cmd.getAttribute("pid", "").equals(String.valueOf(this.pid))) return;


		cmd.setAttribute("hasBeenHandled", "true"); // registers that this xmlMessage has been handled
		final String method = cmd.getAttribute("cmd", "");
		if (method.equals("url")) {
			StreamUrl desc = null;
			try {
				// A malformed url message is reported through the pull session and nothing is
				// queued or flushed.
				desc = new StreamUrl(cmd, this.extras, this, this.component);
			} catch (final OctoException e) {
				this.pullSession.sendProblem(e.getMessage());
				return;
			}
			if (this.extras!=null) this.extras.onUserRequest();
			// The url's default duration comes from the seek mode, using the url's own duration
			// or, when that is -1, the seeker's.
			desc.setDefaultDuration(resolveSeekTime(desc.duration));
			this.gotUrl = true;
			if (this.pullSession.seeker.needsDurationResolve()) this.pullSession.seeker.setResolvedDuration(desc.duration);
			// Clips are held until a url exists, so they are flushed before the url is queued and
			// released.
			flushClips();
			enqueueUrl(desc);
		} else if (method.equals("isstopped2")) {
			// While still running, a server stop is a problem; after our own stop2 it lifts the
			// pid preventor added in shutdownWithStatus.
			if (isRunning()) reportProblem(Problem.parse(cmd, true));
			else allowShutdown(String.valueOf(this.pid));
		} else if (method.equals("statusstream")) {
			// The single | evaluates both updates even when the first already changed, and one
			// fire covers either change; a missing rateset parses as -1.
			if (this.streamStatus.set(cmd.getAttribute("stream", (String) null))|this.rateStatus.setIndexIfChanged(AttributeParser.parseIntOr(cmd.getAttribute("rateset", "-1"), -1))) fireBaseStreamInfo();
			if (this.sourceStatus.set(cmd.getAttribute("source", (String) null))|this.mcastStatus.set(cmd.getAttribute("mcaststatus", (String) null))) fireStreamInfo();
		} else if (this.timeInfoRequest!=null&&this.timeInfoRequest.handleTimeInfo(cmd)) log("Time req answered. ", 15);
		else if (method.equals("timeinfo")&&!cmd.hasAttribute("tid")) {
			TimeInfo ti;
			try {
				ti = TimeInfoProbe.parseTimeInfo(cmd);
			} catch (final OctoException e) {
				this.pullSession.sendProblem(e.getMessage());
				return;
			}
			log("Got "+ti, 15);
			if (this.timeInfoListener!=null) this.timeInfoListener.gotTimeInfo(ti);
		} else if (method.equals("umeta")) if (this.pullSession.playRequested&&this.uMetaDataListener!=null) this.uMetaDataListener.gotUMetaData(cmd.getAttribute("umetatype", (String) null), cmd.findChildView("umeta", (XmlNodeView) null).toString(), ClientInfo.fromXmlNode(cmd.findChildView("clientinfo", (XmlNodeView) null)));
		else log("We got some umeta-data, but no listener was registered on the StreamPlayer.", 15);
		else log("Unknown message with pid "+this.pid+": "+method, 15);
	}

	/**
	 * The only constructor that sets localPut, which onStart sends as the localput attribute.
	 */
	private PlaySession(final byte seekMode, final long seekPosition, final Component component, final String localPut)
	{
		super(component);
		this.seekMode = seekMode;
		this.seekPosition = seekPosition;
		this.localPut = localPut;
	}

	public PlaySession(final byte seekMode, final long seekPosition, final Component component)
	{
		this(seekMode, seekPosition, component, null);
	}

	/**
	 * A user-requested url drops every pending url so it is next; buffered ones append behind.
	 * Example: queue [B1, B2] then user url U gives [U], released at once if a url is already
	 * current.
	 */
	private void enqueueUrl(final StreamUrl desc)
	{
		if (!desc.playAfterBuffer) {
			log("Adding the user requested url '"+desc.playerUrl+"' to the pending url queue, and clearing "+this.pendingUrls.size()+" already pending non-user requested urls. ", 15);
			this.pendingUrls.clear();
		} else log("Adding the non-user requested url '"+desc.playerUrl+"' to the pending url queue (we already have "+this.pendingUrls.size()+" non-user requested urls in the queue). ", 15);
		this.pendingUrls.add(desc);
		tryReleaseNextUrl();
	}



	/**
	 * Mode 5 returns seekPosition unchanged. Mode 6 divides the duration by 1000 before
	 * multiplying, e.g. duration 90500 and position 250 give 90*250 = 22500. A duration of -1
	 * falls back to the seeker's, and if that is also -1 the result is -1, as for every other
	 * mode.
	 */
	private long resolveSeekTime(long duration)
	{
		switch (this.seekMode) {
			case 5:
				return this.seekPosition;
			case 6:
				if (duration==-1) duration = this.pullSession.seeker.getDuration();
				if (duration==-1) return -1;
				return (duration/1000)*this.seekPosition;
			default:
				return -1;
		}
	}

	/**
	 * Modes 2 and 3 give a liveseek node, 4 to 6 an ondseek node whose scale attribute differs per
	 * mode; any other mode returns null and onStart adds no seek child.
	 */
	private XmlNode createSeekNode()
	{
		switch (this.seekMode) {
			case 2:
				return new XmlNode("liveseek").setAttribute("extralatency", String.valueOf(this.seekPosition));
			case 3:
				return new XmlNode("liveseek").setAttribute("starttime", String.valueOf(this.seekPosition));
			case 4:
				return new XmlNode("ondseek").setAttribute("value", String.valueOf(this.seekPosition)).setAttribute("scale", "ot");
			case 5:
				return new XmlNode("ondseek").setAttribute("value", String.valueOf(this.seekPosition)).setAttribute("scale", "mt");
			case 6:
				return new XmlNode("ondseek").setAttribute("value", String.valueOf(this.seekPosition)).setAttribute("scale", "pm");
			default:
				return null;
		}
	}

	@Override
	public void shutdownWithStatus(final StopCause stopCause)
	{
		log("Stop called on play session.", 15);
		// When not running, or when the parent pull session is already shutting down, this only
		// shuts down locally and sends nothing.
		if (!isRunning()) {
			super.shutdownWithStatus(stopCause);
			return;
		}
		if (this.pullSession!=null&&this.pullSession.isShuttingDown()) {
			log("Stop called on play session, but parent pull session is also shut down, so we do nothing here.", 15);
			super.shutdownWithStatus(stopCause);
			return;
		}
		log(this.pullSession+"Stopping play session.", 15);
		// The pid preventor is added before the base shutdown runs, so shutdown stays held until a
		// later isstopped2 reply calls allowShutdown with the same pid.
		addPreventor(String.valueOf(this.pid));
		super.shutdownWithStatus(stopCause);
		final XmlNode cmd = new XmlNode("e");
		cmd.setAttribute("cmd", "stop2");
		cmd.setAttribute("pid", String.valueOf(this.pid));
		// Any problem found from this context rides on the stop2 command for the server.
		final Problem problem = Problem.fromContextDefault(this);
		if (problem!=null) Problem.attachTo(cmd, problem);
		this.pullSession.send(cmd);
	}

	@Override
	public void gotStreamSignal(final String name, final XmlNodeView node)
	{
		if (this.streamSignalListener!=null) this.streamSignalListener.gotStreamSignal(name, node);
	}

	private void releaseUrl(final StreamUrl desc, final String reason)
	{
		// The url becomes current even on the playerreq path, and its onStop retries the queue so
		// buffered urls can follow it.
		this.pendingUrls.remove(desc);
		this.currentUrl = desc;
		desc.onStop = this.releaseTask;
		// With a pending player request, the seeker gets a null url and a playerrel command is
		// sent, clearing the flag, instead of seeking to the url.
		if (this.playerReqPending) {
			log("We should have released the url '"+desc.playerUrl+"' from the pending url queue since "+reason+", but we have a pending playerreq. ", 15);
			this.playerReqPending = false;
			final XmlNode cmd = new XmlNode("e");
			cmd.setAttribute("cmd", "playerrel");
			cmd.setAttribute("pid", String.valueOf(this.pid));
			log("We release a null url. ", 15);
			this.pullSession.seek(null, -1, 0, desc);
			this.pullSession.send(cmd);
		} else {
			log("Releasing the url '"+desc.playerUrl+"' from the pending url queue since "+reason, 15);
			// The start offset depends on whether the seeker is on demand.
			this.pullSession.seek(desc.playerUrl, desc.duration, desc.resolveSeekOffset(pullSession.seeker.isOnDemand()), desc);
		}
	}

	private void fireStreamInfo()
	{
		// Only the session the pull session reports as playing may notify listeners; an inactive
		// session just logs.
		if (this.pullSession.isPlaying(this)) {
			if (this.streamInfoListener!=null) this.streamInfoListener.gotStreamInfo(this.sourceStatus.value, this.mcastStatus.value);
		} else log("We got some new current stream source info, but not for the current play session.", 15);
	}

	private void fireBaseStreamInfo()
	{
		if (this.pullSession.isPlaying(this)) {
			if (this.multiStreamInfoListener!=null) this.multiStreamInfoListener.gotBaseStreamInfo(this.streamStatus.value, this.rateStatus.index);
		} else log("We got some new current stream info, but not for the current play session.", 15);
	}

	/**
	 * One player fills all five listener slots, replacing any copied from another session.
	 */
	public void setListeners(final PullStreamPlayer pullStreamPlayer)
	{

		this.multiStreamInfoListener = pullStreamPlayer;
		this.streamInfoListener = pullStreamPlayer;

		this.timeInfoListener = pullStreamPlayer;
		this.uMetaDataListener = pullStreamPlayer;
		this.streamSignalListener = pullStreamPlayer;

	}

	private void sendClip(final String clipName)
	{
		final XmlNode clip = new XmlNode("e");
		clip.setAttribute("cmd", "clip");
		clip.setAttribute("name", clipName);
		// Going through sendXml adds the pid and drops the clip with a log if the session or its
		// parent cannot send.
		sendXml(clip);
	}

	public static StatusField getMcastStatus(final PlaySession playSession)
	{
		return playSession.mcastStatus;
	}

	public void queueClip(final String name)
	{
		this.clipQueue.push(name);
		// The clip goes out now only if a url has already arrived; otherwise it stays queued.
		flushClips();
	}

	public void sendXml(final XmlNode cmd)
	{
		// Checks run in order, so the log names the first reason sending is impossible; the pid
		// attribute is set last, overwriting any existing one.
		if (isShuttingDown()) {
			log("Can not send xml "+cmd.toPrettyString()+" since play session is shut down.", 10);
			return;
		}
		if (this.pullSession==null) {
			log("Can not send xml "+cmd.toPrettyString()+" since play session has no parent pull session.", 10);
			return;
		}
		if (this.pullSession.isShuttingDown()) {
			log("Can not send xml "+cmd.toPrettyString()+" since play session parent pull session is shut down.", 10);
			return;
		}
		if (!this.pullSession.isReady()) {
			log("Can not send xml "+cmd.toPrettyString()+" since play session parent pull session is not open.", 10);
			return;
		}
		cmd.setAttribute("pid", this.pid);
		this.pullSession.send(cmd);
	}

	public void log(final String msg, final int level)
	{
		// Log tags read as parent tag, "-pid-", then pid, with placeholders before attach or
		// start.
		final String parentLog = this.pullSession==null?"[no pull parent]":this.pullSession.logTag;
		final String playLog = this.pid==null?"[no pid]":this.pid;
		SystemCore.log(msg, level, parentLog+"-pid-"+playLog);
	}

	/**
	 * Static accessors like this give helper classes such as ReleaseTask reach into private state.
	 */
	public static TimeInfoProbe getTimeInfoRequest(final PlaySession playSession)
	{
		return playSession.timeInfoRequest;
	}

	public static PullSession2 getPullSession(final PlaySession playSession)
	{
		return playSession.pullSession;
	}

	public static void releaseNextUrlStatic(final PlaySession playSession)
	{
		playSession.tryReleaseNextUrl();
	}

	public void setExtras(final QosStatistic extras)
	{
		this.extras = extras;

	}

	public static StatusField getSourceStatus(final PlaySession playSession)
	{
		return playSession.sourceStatus;
	}

	public void addExtraHeaders(final MapCollection m)
	{
		this.extraHeaders.putAll(m);
	}

	private static String nextPid()
	{
		nextPidCounter++;
		return String.valueOf(nextPidCounter);
	}

	private void flushClips()
	{

		// Clips stay queued while there are none, no url has arrived yet, or the session is
		// shutting down.
		if (this.clipQueue.isEmpty()||!this.gotUrl||isShuttingDown()) {
			log("Can not send clips. clips.isEmpty(): "+this.clipQueue.isEmpty()+", gotUrl: "+this.gotUrl+", isShutdown(): "+isShuttingDown(), 15);
		} else {
			for (int i = 0; i<this.clipQueue.size(); i++) {
				sendClip(this.clipQueue.get(i));
			}
			this.clipQueue.clear();
		}
	}

	public static void fireBaseStreamInfoStatic(final PlaySession playSession)
	{
		playSession.fireBaseStreamInfo();
	}

	public static StatusField getStreamStatus(final PlaySession playSession)
	{
		return playSession.streamStatus;
	}

	public void post(final Runnable runnable)
	{
		// The runnable is wrapped in a PostedTask tied to this session before being handed to
		// whenDone.
		whenDone(new PostedTask(this, runnable));
	}

	public static QosStatistic getExtras(final PlaySession playSession)
	{
		return playSession.extras;
	}

	public static PendingIndex getRateStatus(final PlaySession playSession)
	{
		return playSession.rateStatus;
	}

	public static void fireStreamInfoStatic(final PlaySession playSession)
	{
		playSession.fireStreamInfo();
	}
}
