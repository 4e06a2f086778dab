/*
 * Sends a listen command over a PullSession2 and waits for two inputs, which may come in either
 * order: the server's listeninfo message through handleMessage and the player choice through
 * onPlayerReady. Each input sets flags and calls resolveAndReport. That call goes ahead only once
 * listeninfo is ok, a player id has arrived and no on-demand duration is still expected from
 * setResolvedDuration. It then tells the listeners about multistream bitrates, user config and the
 * seek mode (native, osa or none), marks itself resolved, runs the actions queued by whenResolved
 * and finishes. The server wallclock offset and the thumbnail settings from listeninfo also let
 * callers build thumbnail URLs for a given latency.
 */
package prirono.playback;

import prirono.StartableOperation;
import prirono.client.ProtocolConstants;
import prirono.client.ProtocolHandler;
import prirono.client.problem.ProblemFactory;
import prirono.collect.util.IIterator;
import prirono.collect.util.LongHashMap;
import prirono.collect.util.RunnableList;
import prirono.osa2.listeners.MultiStreamInfoListener;
import prirono.osa2.listeners.StreamConfigurationListener;
import prirono.osa2.listeners.StreamStartListener;
import prirono.util.AttributeParser;
import prirono.util.DurationFormat;
import prirono.util.StringMisc;
import prirono.util.xml.AttributeSource;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;

public final class ListenInfoSession extends StartableOperation implements ProtocolHandler,
		ProtocolConstants {
	/**
	 * The seek capabilities and player info arrive only through onPlayerReady; until then they
	 * stay false or null.
	 */
	private boolean nativeDvr;
	private boolean cuePoints;
	private boolean osaSeek;
	private PlayerInfo playerInfo;
	/**
	 * True when the on-demand duration came from setResolvedDuration rather than from listeninfo;
	 * it also stops needsDurationResolve from asking again.
	 */
	private boolean durationFromUrl;

	/**
	 * Returns null while no listeninfo wallclock has been seen, because currentServerTime then
	 * gives -1. It also returns null when formatThumbnailUrl finds no thumbnail settings.
	 */
	public String thumbnailUrlAt(int latency) {
		long serverTime = currentServerTime();
		if (serverTime == -1) return null;
		// Server time in ms minus the minimum latency and the given latency. For example, server time
		// 100000, minLatency 20000 and latency 0 give 80000, which formatThumbnailUrl takes as
		// its server time.
		return formatThumbnailUrl(serverTime - minLatency - latency);
	}

	/**
	 * Once the operation has stopped, later inputs report nothing.
	 */
	private void resolveAndReport() {
		if (isStopped()) return;

		// The input that arrives second triggers the report. For an osa-seek on-demand stream
		// without a duration, the report also waits for setResolvedDuration.
		if (!listenInfoOk || !gotPlayerId || needsDurationResolve()) {
			OsaLog.log("listeninfo: Can not report result (yet?). Got listeninfo ok: " + listenInfoOk + ", got player-id: " + gotPlayerId, 15, session.logTag);
			return;
		} else {
			OsaLog.log("listeninfo: Resolving now.", 15, session.logTag);
		}
		// Inform listeners of the multistream bitrates.
		if (multiStreamInfo != null) {
			// Keys and values are copied into parallel arrays, so cfgs[c] carries the bitrate
			// bws[c].
			String[] cfgs = new String[multiStreamInfo.size()];
			int[] bws = new int[multiStreamInfo.size()];
			Object[] keys = multiStreamInfo.toKeyArray();
			for (int c = 0; c < keys.length; c++) {
				cfgs[c] = (String) keys[c];
				// The map holds longs; the cast narrows each bitrate back to an int.
				bws[c] = (int) multiStreamInfo.get(cfgs[c]);
			}
			multiStreamInfoListener.gotMultiStreamInfo(cfgs, bws);
		}
		// Inform listeners of the stream configuration.
		if (userConfig != null) {
			streamConfigurationListener.gotStreamConfiguration(userConfig.toString());
		}
		// Inform listeners of DVR or not.
		if (live) {
			// A live stream offers DVR only when both minlatency and maxlatency were given. The
			// window is max minus min, so 20000 and 140000 give a window of 120000 ms.
			if (hasLatencyRange()) {
				// Native seek takes priority over osa seek when the player allows both.
				if (nativeDvr) {
					OsaLog.log("listeninfo: Initializing live stream with native DVR (" + DurationFormat.formatShort(getDvrWindow()) + "). Player-id: " + gotPlayerId, 15, session.logTag);
					streamListener.startNativeSeek(true, playerInfo.id);
				} else if (osaSeek) {
					OsaLog.log("listeninfo: Initializing live stream with osa DVR: " + DurationFormat.formatShort(getDvrWindow())
							+ " (minLat: " + DurationFormat.formatShort(minLatency)
							+ ", maxLat: " + DurationFormat.formatShort(maxLatency) + "). (cue points?: " + cuePoints + "). Player-id: " + gotPlayerId, 15, session.logTag);
					streamListener.startOsaSeek(true, getDvrWindow(), playerInfo.id);
				} else {
					OsaLog.log("listeninfo: Listeninfo says that there is DVR, but selplayertype says that neither native-seek nor osa-seek is possible. (minLat: "
							+ DurationFormat.formatShort(minLatency)
							+ ", maxLat: " + DurationFormat.formatShort(maxLatency) + "). We tell the api-user that it is a non-DVR live stream.", 10, session.logTag);
					streamListener.startWithoutSeek(true, playerInfo.id);
				}
			} else {
				OsaLog.log("listeninfo: Initializing live stream (without DVR). Player-id: " + gotPlayerId, 15, session.logTag);
				streamListener.startWithoutSeek(true, playerInfo.id);
			}
		} else {
			// On-demand streams use the same priority order, but osa seek also needs a known
			// duration, either from listeninfo or from setResolvedDuration.
			if (nativeDvr) {
				OsaLog.log("listeninfo: Initializing on-demand native seek stream. Player-id: " + gotPlayerId, 15, session.logTag);
				streamListener.startNativeSeek(false, playerInfo.id);
			} else if (osaSeek) {
				if (duration != -1) {
					// can use duration from listeninfo or the first url-parameter
					OsaLog.log("listeninfo: Initializing on-demand osa seek stream. Duration: " + DurationFormat.formatShort(duration) + "(is from url:" + durationFromUrl + ") . Player-id: " + gotPlayerId, 15, session.logTag);
					streamListener.startOsaSeek(false, duration, playerInfo.id);
				} else {
					// This branch is reached when setResolvedDuration was given -1:
					// durationFromUrl is then true, which lets the report go ahead without a
					// duration.
					OsaLog.log("listeninfo: Neither listeninfo nor the first url had a duration for this on-demand stream, but selplayertype says that osaseek is possible. ", 10, session.logTag);
					streamListener.startWithoutSeek(false, playerInfo.id);
				}
			} else {
				OsaLog.log("listeninfo: Selplayertype says that neither native-seek nor osa-seek nor cue-points is possible for this ondemand stream. (minLat: "
						+ DurationFormat.formatShort(minLatency)
						+ ", maxLat: " + DurationFormat.formatShort(maxLatency) + "). We tell the api-user that it is a non-DVR live stream.", 10, session.logTag);
				streamListener.startWithoutSeek(false, playerInfo.id);
			}
		}
		// Set before the queued actions run, so any whenResolved call made from inside one of them
		// runs at once instead of being queued.
		resolved = true;

		// Dispatch and clear actions.
		if (!pendingActions.isEmpty()) {
			// The list is copied and cleared before any action runs, so each queued action runs
			// exactly once.
			int len = pendingActions.size();
			Runnable[] actions = new Runnable[len];
			pendingActions.keys(actions);
			pendingActions.clear();
			for (int c = 0; c < len; c++) actions[c].run();
		}

		// The operation finishes only after the listeners and the queued actions have run.
		finish(40001);
	}


	/**
	 * Records the player choice and its seek capabilities. This may arrive before or after
	 * listeninfo; resolveAndReport decides whether the report can happen yet.
	 */
	public void onPlayerReady(final PlayerInfo stid,
			final boolean nativeDvr,
			final boolean osaSeek, final boolean cuePoints) {
		gotPlayerId = true;
		playerInfo = stid;
		this.nativeDvr = nativeDvr;
		this.osaSeek = osaSeek;
		this.cuePoints = cuePoints;
		resolveAndReport();
	}

	/**
	 * Has no effect unless the session is waiting for a URL duration. A second call, or a call
	 * after resolving, changes nothing because durationFromUrl or resolved is already true.
	 */
	public void setResolvedDuration(long millis) {
		if (needsDurationResolve()) {
			OsaLog.log("listeninfo: Setting resolved duration from url: " + millis, 15, session.logTag);
			duration = millis;
			durationFromUrl = true;
			resolveAndReport();
		}
	}

	/**
	 * Needs to know this to parse the url duration (if any) and resolve.
	 */
	public boolean needsDurationResolve() {
		// True only for an unresolved on-demand stream with listeninfo received, osa seek allowed,
		// native seek not allowed, and no duration from either source. osaSeek can only be true
		// after onPlayerReady has run.
		return !resolved && listenInfoOk && onDemand && !nativeDvr && osaSeek && duration == -1 && !durationFromUrl;
	}


	/**
	 * -1 marks the latencies and the duration as not given; hasLatencyRange, getDuration and
	 * resolveAndReport test against -1.
	 */
	public ListenInfoSession(PullSession2 session, StreamStartListener streamListener, StreamConfigurationListener streamConfigurationListener, MultiStreamInfoListener multiStreamInfoListener) {
		super(session.context);
		this.session = session;
		this.streamListener = streamListener;
		this.streamConfigurationListener = streamConfigurationListener;
		this.multiStreamInfoListener = multiStreamInfoListener;
		live = false;
		onDemand = false;
		userConfig = null;
		maxLatency = -1;
		minLatency = -1;
		duration = -1;
		multiStreamInfo = null;
	}

	@Override
	public void handleMessage(XmlNode xml) {
		// Messages with any other cmd are ignored.
		String cmd = xml.getAttribute("cmd", "");
		if (cmd.equals("listeninfo")) {
			final long now = System.currentTimeMillis();
			// The message is marked handled before its type is checked, so even an unknown type
			// counts as handled.
			xml.setAttribute("hasBeenHandled", "true");
			String type = xml.getAttribute("type", (String) null);
			// An unknown type logs and returns without setting listenInfoOk, so this message can
			// never resolve the session.
			if ("live".equals(type)) {
				live = true;
			} else if ("ond".equals(type)) {
				onDemand = true;
			} else {
				OsaLog.log("listeninfo: Got unknown type in listeninfo: " + type, 5, session.logTag);
				return;
			}
			userConfig = xml.getChild("userconfig", (XmlNodeView) null);
			if (live) {
				// A missing or unparseable latency falls back to -1, which hasLatencyRange treats
				// as no DVR.
				minLatency = AttributeParser.parseLongOr(xml.getAttribute("minlatency", "-1"), -1);
				maxLatency = AttributeParser.parseLongOr(xml.getAttribute("maxlatency", "-1"), -1);
			} else {
				// on demand
				duration = AttributeParser.parseLongOr(xml.getAttribute("duration", "-1"), -1);
			}

			// The offset is server time minus local time. For example, wallclock 1000500 received
			// at local time 1000000 gives 500, which currentServerTime later adds to the local
			// clock.
			long wallclock = AttributeParser.getLongOr(xml, "wallclock", -1);
			if (wallclock != -1) {
				wallclockOffset = wallclock - now;
			}

			XmlNodeView multiStream = xml.getChild("multistream", (XmlNodeView) null);
			if (multiStream != null) {
				// A new map replaces any earlier multistream info.
				multiStreamInfo = new LongHashMap(0);
				IIterator it = multiStream.getChildren("basestream").elements();
				while (it.hasNext()) {
					AttributeSource baseStream = (XmlNodeView) it.next();
					String name = baseStream.getAttribute("name", null);

					// A basestream without a name or a bitrate fails the whole operation and
					// returns before listenInfoOk is set.
					if (name == null || !baseStream.hasAttribute("bitrate")) {
						fail(ProblemFactory.protocolFault("Basestream node of listeninfo error: " + xml.toXmlString()));
						return;
					}
					// The bitrate attribute is present here, but a value that is not a number
					// still gives -1.
					int bandwidth = AttributeParser.getIntOr(baseStream, "bitrate", -1);
					multiStreamInfo.put(name, bandwidth);
				}
			}

			// formatThumbnailUrl needs both the url and the interval and returns null if either is
			// missing.
			XmlNodeView thumbnails = xml.getChild("thumbnails", (XmlNodeView) null);
			if (thumbnails != null) {
				thumbnailUrl = thumbnails.getAttribute("url", (String) null);
				if (thumbnailUrl == null) fail(ProblemFactory.protocolFault("listeninfo message thumbnails child node had no 'url' attribute. " + thumbnails.toString()));
				thumbnailInterval = AttributeParser.getIntOr(thumbnails, "interval", -1);
				if (thumbnailInterval == -1) fail(ProblemFactory.protocolFault("listeninfo message thumbnails child node had no 'interval' attribute. " + thumbnails.toString()));
			}
			listenInfoOk = true;
			resolveAndReport();
		}
	}

	@Override
	public String toString() {
		// Reports "no data" until the operation is done; otherwise the result keeps its trailing
		// ", ".
		if (!isDone()) return "no data";

		String res = "";
		if (live) res += "live, minLatency: " + minLatency + ", maxLatency: " + maxLatency + ", ";
		else if (onDemand) res += "ond, duration: " + duration + ", ";

		// A missing multistream child means the stream is a single base stream.
		if (multiStreamInfo == null) res += "basestream, ";
		else res += "multistream (" + StringMisc.arrayToString(multiStreamInfo.toKeyArray()) + "), ";

		if (userConfig != null) res += userConfig.toXmlString() + ", ";
		return res;
	}


	/**
	 * -1 means no listeninfo wallclock has been received.
	 */
	private long currentServerTime() {
		if (wallclockOffset == -1) return -1;
		return System.currentTimeMillis() + wallclockOffset;
	}

	private long getDvrWindow() {
		return maxLatency - minLatency;
	}

	/**
	 * @return the entire duration of on-demand stream, or current DVR window size of live stream.
	 */
	public long getDuration() {
		// Returns -1 for a stream of unknown type, for a live stream that lacks either latency,
		// and for an on-demand stream without a duration.
		if (onDemand) {
			return duration;
		} else {
			if (live && hasLatencyRange()) {
				return getDvrWindow();
			} else return -1;
		}
	}

	private boolean hasLatencyRange() {
		return maxLatency != -1 && minLatency != -1;
	}

	public boolean isOnDemand() {
		return onDemand;
	}

	public boolean isResolved() {
		return resolved;
	}

	@Override
	public void onStart() {
		// The receiver is registered before listen is sent, so the listeninfo reply cannot arrive
		// unseen. whenDone ties the registration to the completion of this operation.
		whenDone(session.addReceiver(this, false));

		// Fire listen cmd.
		XmlNode listen = new XmlNode("e");
		listen.setAttribute("cmd", "listen");
		session.send(listen);
	}

	/**
	 * Runs the action at once if the session is already resolved; otherwise the action is queued,
	 * and only resolveAndReport runs queued actions.
	 */
	public void whenResolved(Runnable action) {
		if (isResolved()) action.run();
		else {
			pendingActions.add(action);
		}
	}


	/**
	 * listenInfoOk and gotPlayerId gate the report. resolved is set once, and from then on
	 * whenResolved runs actions at once.
	 */
	private boolean listenInfoOk = false;
	private boolean gotPlayerId = false;
	private boolean resolved = false;
	private final RunnableList pendingActions = new RunnableList(5);

	private final PullSession2 session;
	private final StreamStartListener streamListener;
	private final StreamConfigurationListener streamConfigurationListener;
	private final MultiStreamInfoListener multiStreamInfoListener;

	private boolean live;
	private boolean onDemand;
	private XmlNodeView userConfig;
	/**
	 * Server time minus local time in ms; it stays -1 until a listeninfo wallclock arrives.
	 */
	private long wallclockOffset = -1;
	private long minLatency;
	private long maxLatency;
	private long duration;
	// base stream name -> bitrate
	private LongHashMap multiStreamInfo;

	private String thumbnailUrl;
	private int thumbnailInterval;

	{thumbnailUrl = null;
	thumbnailInterval = -1;
	}

	/**
	 * Appends a segment number to the url: serverTime divided by the interval and rounded down,
	 * plus one. For example, serverTime 80000 with interval 10000 gives (80000 + 10000) / 10000 =
	 * 9.
	 */
	public String formatThumbnailUrl(long serverTime) {
		if (thumbnailUrl == null || thumbnailInterval == -1) return null;
		long segDate = (serverTime + thumbnailInterval) / thumbnailInterval;
		return thumbnailUrl + segDate;
	}

	public PlayerInfo getPlayerInfo() {
		return playerInfo;
	}
}
