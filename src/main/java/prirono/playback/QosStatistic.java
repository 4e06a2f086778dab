/*
 * Gathers quality-of-service timing for one play session and sends it through the PlaySession as
 * XML "e" commands: qosurl on the first user request, qosimage on stream start, and qosupdate2 for
 * buffering and dropped frames. Every send waits until onPlayReady sets ready, and onPlayReady
 * retries all three, so messages refused earlier go out then. qosurl and qosimage go out at most
 * once. qosupdate2 also waits for setReportFlags and is rate limited, rescheduling itself on the
 * timer. buildPlayNode separately builds a qosplay node from the pull session's open times.
 */
package prirono.playback;

import prirono.Component;
import prirono.client.ProtocolConstants;
import prirono.util.xml.XmlNode;

@SuppressWarnings("ucd")
public final class QosStatistic implements ProtocolConstants {
	private boolean ready;
	/**
	 * Context time at which the last qosupdate2 was sent; it stays 0 until the first one.
	 */
	private long lastReportedBuffer = 0;
	private boolean streamStartCalled = false;
	/**
	 * The runnable handed to the timer when an update is put off by the rate limit.
	 */
	private final Runnable updateTask = new PlaySessionStarter(this);
	public boolean reportBuffering;
	public boolean reportDropped;
	private final PlaySession sender;
	private final long userRequestTime;
	private int playCount;
	private boolean streamStartAllowed;
	private long urlTime = -1;
	private long streamStartTime = -1;
	private boolean urlSent = false;	
	private boolean imageSent = false;
	/**
	 * Null means qosurl carries no sendingqosimage attribute; it can only be set before urlTime is
	 * recorded.
	 */
	private Boolean reportingStreamStart = null;
	private long droppedFrames = 0;
	private int qosUpdateCount = 0;
	private boolean reportSet;
	private final Component timer;
	private String playerType;
	private String playerDetails;
	
	private void sendQosUpdate(long bufferMillis,boolean doNotPerformChecks) {
		if (!ready) {
			sender.log("Could not send qosupdate2 message as the play session is not ready yet. ", 10);
			return;
		}
		if (!reportSet) {
			sender.log("Could not send qosupdate2 message as we must wait for the API user to specify which updates will be reported"
					,15);
			return;
		}
		if (!reportBuffering && !reportDropped) {
			sender.log("Could not send qosupdate2 message as OSA user has specified that no update values are reported. ",15);
			return;
		}
		// Buffering counts as data only when reporting is on and bufferMillis is positive; dropped
		// frames count likewise.
		boolean bcp = (reportBuffering) && (bufferMillis > 0);
		boolean dcp = reportDropped && (droppedFrames > 0);
		// While lastReportedBuffer is still 0, the first update is not blocked for lack of data.
		if (!bcp && !dcp && lastReportedBuffer != 0) {
			sender.log("Could not send qosupdate2 message as we have no data to send. ",15);
			return;
		}
		long timeNow = this.sender.context.getCurrentTime();
		// Example: after two updates, with the last at 5000 and now at 9000, the interval is
		// 10000, so 15000 > 9000 gives nextCheck 6000 and the send is rescheduled.
		// doNotPerformChecks skips only this time gate.
		if (!doNotPerformChecks && lastReportedBuffer > 0 && (lastReportedBuffer + getUpdateInterval() > timeNow)) {
			long nextCheck = lastReportedBuffer + getUpdateInterval() - timeNow;
			sender.log("Will not send qosupdate2 message now as we did it not so long ago. Trying agian in " + nextCheck + " millis",
					15);
			//schedule log and send method
			timer.scheduleDelayed(nextCheck, this.updateTask);
			return;
		}
		timer.isScheduled(updateTask);
		XmlNode e = new XmlNode ("e");
		e.setAttribute ("cmd", "qosupdate2");
		if (reportBuffering) {
			// bufcount is "1" when any buffering time is reported and "0" otherwise.
			e.setAttribute ("bufcount", (bufferMillis == 0) ? "0" : "1");
			e.setAttribute ("bufmillis", "" + bufferMillis); 
			e.setAttribute ("bufeventmillis", "" + bufferMillis);
		}
		if (reportDropped) {
			e.setAttribute("droppedframes",""+droppedFrames);
			// The count is reset once it is sent, so each update reports only frames dropped since
			// the previous one.
			droppedFrames = 0;
		}
		e.setAttribute ("tsnow", Long.toString (System.currentTimeMillis()));
		sender.log("Sending qosupdate2 message: " + e.toPrettyString(), 15);
		// The next interval check is measured from this moment.
		lastReportedBuffer = timeNow;
		qosUpdateCount++;
		sender.sendXml (e);
	}
	
	private long getUpdateInterval() {
		// The first five updates may come 10 seconds apart; after that the gap grows to 60
		// seconds.
		if (qosUpdateCount < 5)
			return 10000;
		else
			return 60000;
	}

	public void setReportFlags(boolean bufferingUpdates, boolean droppedframeUpdates) {
		// Only the first call takes effect; later flags are logged and dropped.
		if (reportSet) {
			sender.log("Not setting which QoS update data to report," +
					" as we have already done that. Arguments where Buffering: " + bufferingUpdates + ", dropped: "
					+ droppedframeUpdates + 
					". +Already set where Buffering: "
					+ reportBuffering + ", dropped: "
					+ reportDropped+ 
					 ".", 15);
			return;
		}
		reportSet = true;
		reportDropped = droppedframeUpdates;
		reportBuffering = bufferingUpdates;
		sender.log("Setting which QoS update data to report. Buffering: "
				+ reportBuffering + 
				", dropped: " + droppedframeUpdates, 15);
		// Sent right away, bypassing the interval gate but not the ready check.
		sendQosUpdate (0,true); //Check is not done when this is send just after qosurl
	}

	/**
	 * Creates a new QosStatistic object
	 * @param sender .
	 * @param timer .
	 */
	public QosStatistic (PlaySession sender, Component timer) {
		this.sender = sender;
		// Wall-clock time at construction, later sent as tsuserrequest in qosplay.
		userRequestTime = System.currentTimeMillis();
		this.timer = timer;
		playCount = 0;
	}

	private void sendUrl() {
		if (!ready) {
			sender.log("Could not send qosurl message as play sesion is not ready yet", 15);
			return;
		}
		// urlTime stays -1 until onUserRequest records it.
		if (urlTime == -1) {
			sender.log("Could not send qosurl message as we have no time stamp to send. ", 15);
			return;
		}
		if (urlSent) {
			sender.log("Could not send qosurl message as we have already sent it once ", 15);
			return;
		}
		XmlNode e = new XmlNode("e");
		e.setAttribute ("cmd", "qosurl");
		e.setAttribute ("tsnow", Long.toString (urlTime));
		if (playerType != null) e.setAttribute ("playertype", playerType);
		if (playerDetails != null) e.setAttribute ("playerdetails", playerDetails);
		if (reportingStreamStart != null)
			e.setAttribute ("sendingqosimage", reportingStreamStart.toString());
		urlSent = true;
		sender.sendXml (e);
	}

	public void setReportingStreamStart (Boolean yesOrNo) {
		// Only honoured before urlTime is set, because qosurl carries this value.
		if (urlTime == -1) reportingStreamStart = yesOrNo;
		else sender.log ("setReportingStreamStart(" + yesOrNo + ") called after setGotUrl(), so it has no effect.", 10);
	}

	public void eventStreamStart() {
		// streamStartCalled is set before the allowed check, so a start refused here cannot be
		// reported again by a later call.
		if (streamStartCalled) { sender.log("API user called eventStreamStart() more than once for the same QosStatistic object (i.e. same pid); Ignoring. ", 15); return; }
		streamStartCalled = true;
		if (!streamStartAllowed) {
			sender.log("Someone tried to report stream start for the first time for a pid, but we are not able to consume it right now."
					+ " I.e. the latest gotUrl() call that this QosStatistic object was provided in, was not caused directly by a play request"
					+ " (e.g. an auto-bitrate change) and after that someone tried to set stream start.", 10);
			return;
		}
		if (streamStartTime != -1) { sender.log ("Someone tried to report stream start more than once! ", 10); return; }
		// The start time is kept, so sendImage can still send it later from onPlayReady if the
		// session is not ready yet.
		streamStartTime = System.currentTimeMillis();
		sendImage();
	}

	private void sendImage() {
		if (!ready) {
			sender.log("Could not send qosimage message as play sesion is not ready yet" ,15);
			return;
		}
		if (imageSent) {
			sender.log("Could not send qosimage message as we have already sent it once " ,15);
			return;
		}
		if (streamStartTime == -1) {
			sender.log("Could not send qosimage message as we have no data to send (yet). " ,15);
			return;
		}
		XmlNode e = new XmlNode ("e");
		e.setAttribute ("cmd", "qosimage");
		e.setAttribute ("tsnow", Long.toString (streamStartTime));
		imageSent = true;
		sender.sendXml (e);
	}

	/**
	 * Should the streaming start time be reported as soon as the triggers for streaming starts?
	 * @param streamStartAllowed
	 */
	public void setStreamStartAllowed (boolean streamStartAllowed) {
		this.streamStartAllowed = streamStartAllowed;
	}

	/**
	 * Returns null if we have no pull yet.
	 * @return null if no pull session
	 */
	public XmlNode buildPlayNode (PullSession2 pull) {
		// Returns null when the pull session is missing or not ready, so callers must handle null.
		if (pull == null || !pull.isReady()) {
			sender.log ("Could not append qosplay node to play message as we have no open pull session session yet. ", 10);
			return null;
		}
		XmlNode e = new XmlNode ("qosplay");
		e.setAttribute("timescale", "system");
		e.setAttribute("tsnow", "" + System.currentTimeMillis());
		e.setAttribute("tsopen", "" + pull.pull.getOpenTime());
		e.setAttribute("tsisopen", "" + pull.pull.getIsOpenTime());
		e.setAttribute("tsuserrequest", ""+userRequestTime);
		return e;
	}

	public void onUserRequest() {
		playCount ++;
		// Only the first user request records urlTime and tries qosurl; later ones only raise the
		// count.
		if (playCount == 1) {
			urlTime = System.currentTimeMillis();
			sendUrl();
		}
	}

	/** The player the client selected; sent with qosurl. */
	public void setPlayerInfo(String type, String details) {
		playerType = type;
		playerDetails = details;
	}

	public boolean isStreamStarted() {
		return streamStartCalled;
	}

	public void onPlayReady() {
		// ready is set first because each of the sends below checks it.
		ready = true;
		sendQosUpdate (0,true);
		sendUrl();
		sendImage();
	}
	
    public static void sendQosUpdateFor (QosStatistic q,long bufferMillis, boolean doNotPerformChecks) { q.sendQosUpdate(bufferMillis, doNotPerformChecks); }
}
