/*
 * Plays a stream through a pull session. onSession builds a PullSession2 from the stored auth,
 * options, resources and listener flags, and startPlaySession creates the PlaySession that the
 * pull session is told to play. Incoming events such as stream info, live urls, durations, time
 * info, configuration and seek results go to the matching listener field, and are logged and
 * dropped when that field is null. ID3 data, either a whole tag or a single 0CSS text frame, is
 * split into signal frames. Each frame is sent back over the play session when it has a callback,
 * and is then passed to gotStreamSignal. Validation strings are HmacHasher digests, taken either
 * over a configured key or over an app id with a random challenge.
 */
package prirono.playback;

import java.util.Random;

import prirono.ClipListener;
import prirono.CryptoFactory;
import prirono.HmacHasher;
import prirono.Id3v2Tag;
import prirono.StopCause;
import prirono.TextInformationFrame;
import prirono.client.ProtocolConstants;
import prirono.client.SessionRequest;
import prirono.client.problem.Problem;
import prirono.client.problem.ProblemFactory;
import prirono.collect.util.CircularList;
import prirono.collect.util.HashMap;
import prirono.osa2.listeners.LiveUrlInfo;
import prirono.osa2.listeners.MultiStreamInfoListener;
import prirono.osa2.listeners.StreamConfigurationListener;
import prirono.osa2.listeners.StreamInfoListener;
import prirono.osa2.listeners.StreamPlayerListener;
import prirono.osa2.listeners.StreamSignalListener;
import prirono.osa2.listeners.TimeInfoListener;
import prirono.osa2.listeners.UMetaDataListener;
import prirono.util.BaseCodec;
import prirono.util.ByteArray;
import prirono.util.EndOfInput;
import prirono.util.OctoBuffer;
import prirono.util.OctoException;
import prirono.util.StringMisc;
import prirono.util.StringStack;
import prirono.util.xml.XmlNodeView;

/**
 * Stream player that plays a stream through pull sessions.
 */
public final class PullStreamPlayer extends StreamSession implements SessionEventListener {

	/**
	 * The play session in use. startPlaySession replaces it, onSession rebuilds it when an ended
	 * one is resumed, and playAbort clears it when nothing is running.
	 */
	private PlaySession playSession;
	public StreamSignalListener streamSignalListener;
	public StreamPlayerListener streamPlayerListener;
	public TimeInfoListener timeInfoListener;
	public UMetaDataListener uMetaDataListener;
	public MultiStreamInfoListener multiStreamInfoListener;
	public StreamInfoListener streamInfoListener;
	public StreamConfigurationListener streamConfigurationListener;
	private String authInfo;
	private String authHash;
	private String validationKey;
	private String validationMethod;
	private ListenInfoSession signalSession;
	private PullSession2 pullSession;
	/**
	 * -1 means no duration is known yet. gotDuration ignores -1 and notifies only when the value
	 * changes.
	 */
	private long duration = -1;
	/**
	 * Copied into wantsPlay of each new pull session in onSession, so a change affects only
	 * sessions created afterwards.
	 */
	public boolean autoPlay = false;

	/**
	 * Passed unchanged to setReportingStreamStart by startPlaySessionWithDefaults; null is handed
	 * through as is.
	 */
	private Boolean startPaused = null;

	/**
	 * Added as extra headers to every play session that startPlaySession creates.
	 */
	private final HashMap sessionParams = new HashMap();
	/**
	 * Passed to each PullSession2 in onSession; doAppValidation adds its method and vvalue entries
	 * here.
	 */
	private final HashMap sessionOptions = new HashMap();
	private final HashMap resources = new HashMap();
	/**
	 * Clips waiting for the next play session. startPlaySession queues all of them on it and then
	 * empties the stack.
	 */
	private final StringStack clips = new StringStack();
	private final ClipListener clipListener = new NullListener(this);
	/**
	 * Incremented before each PullSession2 is built and passed to it, so the first session gets 1.
	 */
	private int sessionCount = 0;

	public final String playerId;

	private final OctoStream stream;

	/**
	 * Ignored once shutting down. A null authHash is reported as config problem 2413 and leaves
	 * the stored pair unchanged, while a null authInfo is stored as an empty string. The pair is
	 * applied to the existing pull session at once, and onSession applies it to each later one.
	 */
	public void setAuthorization(String authInfo, String authHash) {
		if (isShuttingDown()) {
			return;
		}
		if (authHash == null) {
			logMessage("Could not set authorization, since the provided authHash was null!. ", 5, this.logTag);
			reportProblem(ProblemFactory.configError(2413, "authHash argument to StreamPlayer.setAuthorization(authInfo,authHash) was null."));
		} else {
			this.authInfo = authInfo == null ? "" : authInfo;
			this.authHash = authHash;
			if (this.pullSession != null) {
				logMessage("Setting auth on already available session. ", 15, this.logTag);
				this.pullSession.setAuth(this.authInfo, authHash);
			}
		}
	}

	@Override
	public void gotBaseStreamInfo(String strUrl, int bsiIdx) {
		final MultiStreamInfoListener sil = multiStreamInfoListener;
		if (sil == null) {
			logMessage("We got some new current stream info, but no multiStreamInfoListener was registered on the StreamPlayer.", 15, this.logTag);
		} else {
			sil.gotBaseStreamInfo(strUrl, bsiIdx);
		}
	}

	/**
	 * Needs both values from setValidationMethod, and handles only method "m1". That method hashes
	 * the UTF-8 input with an HmacHasher keyed by the UTF-8 bytes of validationKey and returns the
	 * digest as hex. A missing value, an unknown method or an EndOfInput while hashing all give an
	 * empty string, so callers can detect failure only by an empty result.
	 */
	@Override
	public String computeValidation(String input) {
		if (validationKey != null && validationMethod != null) {
			if (validationMethod.equals("m1")) {
				byte[] keyBytes = BaseCodec.toUtf8Bytes(validationKey);
				try {
					HmacHasher hmac = new HmacHasher(64, CryptoFactory.createCipher(), 16, keyBytes.length, new OctoBuffer(keyBytes));
					hmac.finish(BaseCodec.toUtf8Bytes(input));
					byte[] hash = hmac.hashToBytes();
					return BaseCodec.encodeHex(hash);
				} catch (EndOfInput e) {
					SystemCore.logWith(e, "Computing player validation failed unexpectedly, method: " + validationMethod, 5, this.logTag);
					return "";
				}
			} else {
				SystemCore.log("Missing method. Cannot compute player validation.", 10, this.logTag);
				return "";
			}
		} else {
			SystemCore.log("Missing value. Cannot compute player validation.", 10, this.logTag);
			return "";
		}
	}

	/**
	 * Reads the single-value frames 0CTY, 0CCB, 0CPD and 0CXL as one signal, then reads any 0CSS
	 * frame as a list of further signals, and dispatches them in that order. A tag that fails to
	 * parse is logged and produces nothing. If 0CSS parsing fails partway, the signals completed
	 * before the error are still dispatched.
	 */
	public void parseId3Tag(byte[] tag) {
		final CircularList frames = new CircularList();
		SystemCore.log("Got raw ID3 tag", 15, this.logTag);
		final OctoBuffer id3Tag = new OctoBuffer(tag);
		Id3v2Tag id3;
		try {
			id3 = new Id3v2Tag(id3Tag);
		} catch (OctoException e) {
			SystemCore.log("Got ID3 tags but couldn't parse them", 20, this.logTag);
			return;
		}
		TextInformationFrame tif = (TextInformationFrame) id3.findFrame("0CTY");
		final String type = tif == null ? null : tif.getText();
		tif = (TextInformationFrame) id3.findFrame("0CCB");
		final String callback = tif == null ? null : tif.getText();
		tif = (TextInformationFrame) id3.findFrame("0CPD");
		final String pdFrame = tif == null ? null : tif.getText();
		tif = (TextInformationFrame) id3.findFrame("0CXL");
		final String xlFrame = tif == null ? null : tif.getText();
		// addFrame also drops this signal when 0CPD is absent.
		if (type != null)
			addFrame(frames, type, callback, pdFrame, xlFrame);
		tif = (TextInformationFrame) id3.findFrame("0CSS");
		final String combined = tif == null ? null : tif.getText();
		if (combined != null) {
			SystemCore.log("Got 0CSS ID3", 20, this.logTag);
			try {
				parseCombinedSignal(frames, combined);
			} catch (OctoException e) {
				SystemCore.log("Failed to parse combined signal " + e.getMessage(), 15, this.logTag);
			}
		}
		// A signal with a callback is sent as XML over the play session before the listener sees
		// it. An OctoException for one signal is logged, and the loop moves on to the next.
		while (!frames.isEmpty()) {
			final SignalFrame frame = (SignalFrame) frames.removeFirst();
			try {
				StreamSignal ss = new StreamSignal(frame.type, frame.callback, frame.info);
				if (ss.callback != null) {
					SystemCore.log("Sending stream signal " + ss.callback, 20, this.logTag);
					playSession.sendXml(ss.toXmlWithBuffer(-1L));
				}
				gotStreamSignal(frame.type, ss.data);

			} catch (OctoException e) {
				SystemCore.log("Failed to send stream signal " + e.getMessage(), 10, this.logTag);
			}
		}
	}

	public PullStreamPlayer(SystemCore sc, final String pId, OctoStream own) {
		super("pull", sc, own);
		this.playerId = pId;
		stream = own;
		logMessage("Created new StreamPlayer for " + pId + ". (internal id count " + sessionId + ")", 15, this.logTag);
	}

	/**
	 * Stores "method"="android" and a new random vvalue in sessionOptions, so they apply only
	 * through pull sessions built later in onSession. If the hasher cannot be created, vvalue is
	 * the empty string.
	 */
	public void doAppValidation(String appId) {
		SystemCore.log("Doing app validation with app id " + appId, 15, logTag);
		addSessionOption("method", "android");
		final String vvalue = buildValidationValue(appId);
		addSessionOption("vvalue", vvalue);
		SystemCore.log("Doing app validation with vvalue " + vvalue, 15, logTag);
	}

	@Override
	public void gotStreamConfiguration(String cfg) {
		if (streamConfigurationListener == null) {
			logMessage("Should have called the streamplayer streamConfigurationListener, but no listener was registered. ", 15, this.logTag);
		} else {
			logMessage("Calling streamConfigurationListener. ", 15, this.logTag);
			streamConfigurationListener.gotStreamConfiguration(cfg);
		}

	}

	/**
	 * Parses records of the form key&value, each ending in &\n&. Only the first & splits a record,
	 * so a value may contain &. Each 0CTY record flushes the frame collected so far through
	 * addFrame and starts a new one, and the last frame is flushed at the end. Unknown keys are
	 * logged and skipped. Example: "0CTY&a&\n&0CPD&p&\n&" first flushes an empty frame, which is
	 * dropped because its type is null, and then appends frame a with pid p. A missing terminator
	 * or separator throws, which keeps the frames already appended but loses the one in progress.
	 */
	private static void parseCombinedSignal(CircularList frames, String lstr) throws OctoException {
		String type = null;
		String callback = null;
		String pdFrame = null;
		String xlFrame = null;
		while (lstr.length() != 0) {
			final int end = lstr.indexOf("&\n&");
			if (end == -1) {
				throw new OctoException("Didn't get expected terminator &\n& in 0CSS " + lstr);
			}
			final String pair = lstr.substring(0, end);
			lstr = lstr.substring(end + 3);
			final int keyEnd = pair.indexOf("&");
			if (keyEnd == -1) {
				throw new OctoException("Didn't get expected key-value separator& in 0CSS + " + pair);
			}
			String key = pair.substring(0, keyEnd);
			String value = pair.substring(keyEnd + 1);
			if (key.equals("0CTY")) {
				addFrame(frames, type, callback, pdFrame, xlFrame);
				callback = null;
				pdFrame = null;
				xlFrame = null;
				type = value;
			} else if (key.equals("0CCB")) {
				callback = value;
			} else if (key.equals("0CPD")) {
				pdFrame = value;
			} else if (key.equals("0CXL")) {
				xlFrame = value;
			} else {
				SystemCore.log("Got unknown key " + key + " in 0CSS frame with value " + value, 20, "stmpl");
			}
		}
		addFrame(frames, type, callback, pdFrame, xlFrame);
	}

	/**
	 * Builds a new play session wired to this player. Its QosStatistic gets the given startPaused
	 * flag, and its extra headers come from sessionParams.
	 */
	private void startPlaySession(final byte mode, final long position, final Boolean startPaused) {
		this.playSession = new PlaySession(mode, position, this.executor);
		this.playSession.setListeners(this);

		final QosStatistic extras = new QosStatistic(this.playSession, this.executor);
		extras.setReportingStreamStart(startPaused);
		this.playSession.setExtras(extras);
		this.playSession.addExtraHeaders(this.sessionParams);
		this.playSession.onStart = new PlayStartTask(this);
		// The closed task is bound to this exact session, so it still refers to it after the field
		// is replaced later.
		final PlaySession ps = this.playSession;
		ps.post(new PlaySessionClosedTask(this, ps));
		if (!this.clips.isEmpty()) {
			for (int i = 0; i < this.clips.count(); i++) {
				logMessage("Adding clip to new play session. Clip: " + this.clips.get(i), 15, logTag);
				this.playSession.queueClip(this.clips.get(i));
			}
			this.clips.clear();
		}
		// An existing pull session is pointed at the new play session before startSession runs.
		if (this.pullSession != null) {
			this.pullSession.setPlaying(this.playSession);
		}
		startSession();
	}

	@Override
	public void gotStreamSignal(String type, XmlNodeView info) {
		if (streamSignalListener == null) {
			logMessage("We got stream signal of type " + type + ", but no streamSignalListener was registered on the StreamPlayer.", 15, this.logTag);
		} else {
			logMessage("Calling StreamSignal listener with type " + type + (info == null ? "" : " and xml " + info.toPrettyString()), 15, this.logTag);
			streamSignalListener.gotStreamSignal(type, info);
		}
	}

	/**
	 * Returns the validation method, or an empty string if none is set.
	 */
	@Override
	public String getValidationMethod() {
		String vMethod = validationMethod;
		return vMethod == null ? "" : vMethod;
	}

	/**
	 * Handles one ID3 text frame. Only 0CSS is parsed; any other type is logged and yields no
	 * signals. Encoding byte 0 is decoded as Latin-1 and 3 as UTF-8, following the ID3v2 text
	 * encoding values, and any other encoding returns before dispatch.
	 */
	public void gotID3TextFrame(String type, byte[] frameData, byte encoding, boolean aggregated) {
		CircularList frames = new CircularList();

		if (type.equals("0CSS")) {
			String text = null;
			if (encoding == 3) {
				text = BaseCodec.toUtf8String(frameData);
			} else if (encoding == 0) {
				text = StringMisc.decodeLatin1(frameData, 0, frameData.length);
			} else {
				logMessage("gotID3TextFrame does not support used encoding:" + encoding, 10, this.logTag);
				return;
			}
			try {
				// trim removes leading and trailing characters up to U+0020, such as padding NULs,
				// and keeps the final & of the last terminator.
				parseCombinedSignal(frames, text.trim());
			} catch (OctoException e) {
				SystemCore.log("Failed to parse aggregated streamsignal " + e.getMessage(), 15, this.logTag);
			}

		} else {
			logMessage("gotID3TextFrame only supports 0CSS frames", 10, this.logTag);
		}

		// Dispatches the signals the same way parseId3Tag does.
		while (!frames.isEmpty()) {
			final SignalFrame frame = (SignalFrame) frames.removeFirst();
			try {
				StreamSignal ss = new StreamSignal(frame.type, frame.callback, frame.info);
				if (ss.callback != null) {
					SystemCore.log("Sending stream signal " + ss.callback, 20, this.logTag);
					playSession.sendXml(ss.toXmlWithBuffer(-1L));
				}
				gotStreamSignal(frame.type, ss.data);

			} catch (OctoException e) {
				SystemCore.log("Failed to send stream signal " + e.getMessage(), 10, this.logTag);
			}
		}
	}

	@Override
	public void resolvedNoSeek(boolean notCon, String reason) {
		final StreamPlayerListener spl = streamPlayerListener;
		if (spl == null) {
			logMessage("Should have called a streamplayer listener resolvedNoSeek method, but no listener was registered. ", 10, this.logTag);
		} else {
			spl.resolvedNoSeek(notCon, reason);
		}
	}

	/**
	 * Without registered players, reports config problem 2412 and creates nothing. Otherwise it
	 * builds the next PullSession2 and attaches it as this session's socket.
	 */
	@Override
	public void onSession(SessionRequest request) {
		final PlayerInfo[] players = core.getPlayers();
		if (players == null) {
			reportProblem(ProblemFactory.configError(2412, "At least one media-player must be added before initializing a StreamPlayer"));
		} else {
			++this.sessionCount;
			this.pullSession = new PullSession2(this.executor, request, this, this.playerId, core.getSessionName(), players, this.fullId, this.resources, this.sessionOptions,
					this.sessionCount);
			this.pullSession.wantsPlay = this.autoPlay;
			// started and playRequested record whether the time-info and metadata listeners are
			// set at this moment, and do not follow later changes.
			this.pullSession.started = this.timeInfoListener != null;
			this.pullSession.setAuth(this.authInfo, this.authHash);
			this.pullSession.playRequested = this.uMetaDataListener != null;
			this.pullSession.onPlayed = new PlayInitiateTask(this);
			attachSocket(this.pullSession);
			// An old play session that has started and is still running makes this return before
			// pullSession.start(), which leaves the new pull session attached but not started. One
			// that has shut down is replaced by new PlaySession(old), unless its end problem has
			// the userstop item, in which case the ended object is kept.
			if (playSession != null && playSession.isStarted()) {
				logMessage("When making new pull session we have old play session that have already been started. ", 15, this.logTag);
				if (!playSession.isShuttingDown()) {
					logMessage("The old play session is still running.", 5, this.logTag);
					return;
				}
				Problem endReason = Problem.fromContextDefault(playSession);
				logMessage("The old play session is shut down with problem: " + endReason, 15, this.logTag);
				if (endReason == null || !endReason.hasItem("userstop")) {
					playSession = new PlaySession(playSession);
				}
			}
			// Whatever play session remains is handed to the new pull session before it starts,
			// including one that was never started.
			if (playSession != null) {
				logMessage("We have a play session that should be played.", 15, this.logTag);
				this.pullSession.setPlaying(this.playSession);
			}
			this.pullSession.start();

		}
	}

	@Override
	public void resolvedNativeSeek(boolean notCon, String reason) {
		final StreamPlayerListener spl = streamPlayerListener;
		if (spl == null) {
			logMessage("Should have called a streamplayer listener resolvedNativeSeek method, but no listener was registered. ", 10, this.logTag);
		} else {
			spl.resolvedNativeSeek(notCon, reason);
		}
	}

	/**
	 * Appends a SignalFrame only when both type and pdFrame are present; callback and xlFrame may
	 * be null. A frame with a type but no pid is logged and dropped, and a null type produces only
	 * the summary log.
	 */
	private static void addFrame(CircularList frames, String type, String callback, String pdFrame, String xlFrame) {
		SystemCore.log("Got ID3 Frame type:" + (type == null ? "(null)" : type) + "  XMLcallback: " + (callback == null ? "(null)" : callback) + "  PID: "
				+ (pdFrame == null ? "(null)" : pdFrame) + "  XMLinfo: " + (xlFrame == null ? "(null)" : xlFrame), 20, "stmpl");
		if (type != null) {
			if (pdFrame == null) {
				SystemCore.log("Got Acme ID3 information without pid", 10, "stmpl");
			} else {
				frames.append2(new SignalFrame(type, callback, pdFrame, xlFrame));
			}
		}
	}

	/**
	 * Returns base64 bytes that mix random filler with a 20-byte random challenge and the HMAC,
	 * keyed by the protocol constant, of the challenge followed by the app id bytes. strNum is
	 * stored at byte 1 and fixes strCount in the range 1 to 4, while strLen is 1 to 3. Example:
	 * strNum 77 gives 77/8=9, 9%4=1, so strCount is 2. strLen 2 gives strIdx 3 and 7 random bytes,
	 * so the result is 48 bytes. Its layout is filler, 77, two filler bytes, the challenge at
	 * 4..23, two filler bytes, the hash at 26..45, and two filler bytes. Returns "" if the hasher
	 * cannot be created.
	 */
	private String buildValidationValue(String appId) {
		final Random random = new Random();
		final HmacHasher hmac;
		try {
			byte[] secret = ProtocolConstants.PM_OPEN_APP_VALIDATE_SECRET;
			hmac = HmacHasher.create(secret.length, new ByteArray(secret));
		} catch (EndOfInput e) {
			return "";
		}
		byte[] chall = new byte[20];
		random.nextBytes(chall);
		hmac.finish(chall);
		hmac.finish(appId.getBytes());
		byte[] hash = hmac.hashToBytes();
		int strNum = random.nextInt(256);
		int strCount = (strNum / 8) % 4 + 1;
		byte strLen = (byte) (random.nextInt(3) + 1);
		// randBytes[0] and randBytes[1..strLen] fill the head, so the middle and tail filler are
		// taken from strIdx onward.
		int strIdx = strLen + 1;
		byte[] randBytes = new byte[strCount * 2 + strIdx];
		random.nextBytes(randBytes);
		// random padding plus the 20-byte challenge and the 20-byte hash
		byte[] result = new byte[randBytes.length + 40 + 1];
		int pos = 0;
		result[pos++] = randBytes[0];
		result[pos++] = (byte) strNum;
		System.arraycopy(randBytes, 1, result, pos, strLen);
		pos += strLen;
		System.arraycopy(chall, 0, result, pos, chall.length);
		pos += chall.length;
		System.arraycopy(randBytes, strIdx, result, pos, strCount);
		pos += strCount;
		System.arraycopy(hash, 0, result, pos, hash.length);
		pos += hash.length;
		System.arraycopy(randBytes, strIdx + strCount, result, pos, strCount);

		return BaseCodec.encodeBase64(result);
	}

	@Override
	public String getName() {
		return this.logTag;
	}

	/**
	 * Does nothing once shutting down. Only a play session that is both running and started is
	 * shut down, with the userStop problem as its cause. Any other session is dropped, so
	 * onSession has none to hand on.
	 */
	public void playAbort() {
		logMessage("playAbort called", 15, this.logTag);
		if (isShuttingDown()) {
			return;
		}
		if (playSession != null && playSession.isRunning() && playSession.isStarted()) {
			playSession.shutdownWithStatus(StopCause.of(ProblemFactory.userStop()));
		} else {
			playSession = null;
		}
	}

	@Override
	public void gotMultiStreamInfo(String[] basestreams, int[] clientwindows) {
		if (multiStreamInfoListener == null) {
			logMessage("We got some multi stream stream info (" + basestreams.length + " basestreams), but no multiStreamInfoListener was registered on the StreamPlayer.", 15, this.logTag);
		} else {
			logMessage("Calling multiStreamInfo listener with new info (" + basestreams.length + " basestreams).", 15, this.logTag);
			multiStreamInfoListener.gotMultiStreamInfo(basestreams, clientwindows);
		}
	}

	@Override
	public void gotStreamInfo(String strUrl, String latencyUrl) {
		final StreamInfoListener sil = streamInfoListener;
		if (sil == null) {
			logMessage("We got some new current stream source info, but no streamInfoListener was registered on the StreamPlayer.", 15, this.logTag);
		} else {
			sil.gotStreamInfo(strUrl, latencyUrl);
		}
	}

	/**
	 * Handles only "playbyosa" signals, reporting a problem built from their par and stream
	 * attributes, each empty when absent. Returns false for every other type.
	 */
	@Override
	public boolean handleProblemSignal(final String type, final XmlNodeView xml) {
		if (type.equals("playbyosa")) {
			final Problem problem = ProblemFactory.playByOsa(new String[] { xml.attributeOr("par", ""), xml.attributeOr("stream", "") });
			this.logMessage(this + " constructed problem: " + problem.toString(), 15, this.logTag);
			reportProblem(problem);
			return true;
		}
		return false;
	}

	@Override
	public void gotUMetaData(String type, String info, ClientInfo cInfo) {
		UMetaDataListener mdl = this.uMetaDataListener;
		if (mdl != null) {
			mdl.gotUMetaData(type, info, cInfo);
		}
	}

	/**
	 * Static accessor for the private stream field.
	 */
	public static OctoStream ownerOf(PullStreamPlayer sp) {
		return sp.stream;
	}

	@Override
	public void resolvedOsaSeek(boolean successfull, long position, String reason) {
		final StreamPlayerListener spl = streamPlayerListener;
		if (spl == null) {
			this.logMessage("Should have called a streamplayer listener resolvedOsaSeek method, but no listener was registered. ", 10, this.logTag);
		} else {
			spl.resolvedOsaSeek(successfull, position, reason);
		}
	}

	@Override
	public void setSignalSession(ListenInfoSession root) {
		signalSession = root;
	}

	/**
	 * Status 4 is set on the owning stream whether or not a listener received the url.
	 */
	@Override
	public void gotLiveUrl(String url, long position, LiveUrlInfo luInfo) {
		this.logMessage("StreamPlayer " + playerId + " got new live url: " + url, 15, this.logTag);
		final StreamPlayerListener spl = streamPlayerListener;
		if (spl == null) {
			this.logMessage("Should have called the streamplayer listener with a new url, but no listener was registered. ", 10, this.logTag);
		} else {
			spl.gotLiveUrl(url, position, luInfo);
		}
		stream.setStatus((byte) 4);
	}

	@Override
	public void gotTimeInfo(TimeInfo ti) {
		final TimeInfoListener t = timeInfoListener;
		if (t != null)
			t.gotTimeInfo(ti);
	}

	/**
	 * Needs a play session; without one the request is only logged and t is never called.
	 */
	public void requestTimeInfo(TimeInfoListener t) {
		if (playSession != null) {
			playSession.requestTimeInfo(true, t);
		} else {
			logMessage("Could not request time info since we have no play session.", 15, this.logTag);
		}
	}

	/**
	 * Read by computeValidation, where only method "m1" produces a value. A null method or value
	 * makes that method return an empty string.
	 */
	public void setValidationMethod(String method, String value) {
		validationMethod = method;
		validationKey = value;
	}

	@Override
	public boolean isSeekable() {
		return true;
	}

	/**
	 * The new value is stored even when no listener is set. So the same value arriving again after
	 * a listener is registered is not reported.
	 */
	@Override
	public void gotDuration(long newDuration) {
		if (newDuration == -1) {
			return;
		}
		this.logMessage("StreamPlayer " + playerId + " got duration : " + newDuration, 15, this.logTag);
		if (this.duration != newDuration) {
			this.duration = newDuration;
			final StreamPlayerListener spl = streamPlayerListener;
			if (spl == null) {
				this.logMessage("Should update file duration, but we had no listener registered. ", 10, this.logTag);
			} else {
				spl.gotDuration(newDuration);
			}

		}
	}

	public void addSessionParam(String key, String value) {
		this.sessionParams.put(key, value);
	}

	public void addResource(String key, String value) {
		this.resources.put(key, value);
	}

	@Override
	public void handlePlayerRequest() {
		this.logMessage("Stream player was asked to handle playerreq. We start to play. ", 15, this.logTag);
		// Starts from position 0 with mode 7 and an explicit not-paused flag, unlike
		// startPlaySessionWithDefaults, which passes the startPaused field.
		startPlaySession((byte) 7, 0L, new Boolean(false));
	}

	public ListenInfoSession getSignalSession() {
		return this.signalSession;
	}

	public void addSessionOption(String key, String value) {
		this.sessionOptions.put(key, value);
	}

	/**
	 * Static accessor for the private playSession field.
	 */
	public static PlaySession playSessionOf(PullStreamPlayer sp) {
		return sp.playSession;
	}

	@Override
	public BaseSession getSocket() {
		return pullSession;
	}

	public void startPlaySessionWithDefaults(byte requestedClass, long seekPosition) {
		startPlaySession(requestedClass, seekPosition, startPaused);
	}

}
