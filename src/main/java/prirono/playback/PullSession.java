/*
 * Opens a pull session. onStart registers as a receiver and builds an open message from the link,
 * the variant, the player-request flag, the extra parameters, version attributes and an
 * extralinkoptions child. It sends the message through a ForwardNodeTask run by the session.
 * handleMessage waits for isopen, hands it to the session and records the auth id and the time.
 * The operation finishes successfully only if the reply has protocol2=true; other messages go to
 * the session's status handling. onStart reads the configuration once, so the setters must be
 * called before start.
 */
package prirono.playback;

import prirono.Key;
import prirono.StartableOperation;
import prirono.build.BuildFlags;
import prirono.client.ProtocolConstants;
import prirono.client.ProtocolHandler;
import prirono.client.problem.ProblemFactory;
import prirono.collect.util.HashMap;
import prirono.collect.util.IMapIterator;
import prirono.collect.util.MMapIterator;
import prirono.collect.util.MapCollection;
import prirono.util.xml.XmlNode;

public final class PullSession extends StartableOperation implements ProtocolHandler, ProtocolConstants {

	/**
	 * Returns the auth id only once the operation has stopped; before that it returns null even if
	 * isopen has already set it.
	 */
	public String getAuthId() {
		if (isStopped()) return authId;
		return null;
	}


	@Override
	public void onStart() {
		OsaLog.log("Pull session open message is taking all xml input for the session.", 15, session.logTag);
		whenDone(session.addReceiver(this, true));
		final XmlNode msg = new XmlNode("e");
		msg.setAttribute("cmd", "open");
		msg.setAttribute("type", "pull");
		msg.setAttribute("protocol2", "true");
		msg.setAttribute("unexpandedoctolink", unexpandedOctolink);
		msg.setAttribute("externalplayer", "false");
		if (variant != null) msg.setAttribute("variant", variant);
		if (playerRequested) {
			msg.setAttribute("playerreq", "true");
		}

		// Parameters from putParams become top-level attributes of the open message. Each key and
		// value must be a String, or the cast fails.
		final MMapIterator it = params.iterator();
		while (it.hasNext()) {
			msg.setAttribute((String) it.next(), (String) it.value());
		}

		String version = "v334";
		String osaversion = BuildFlags.VERSION;
		String pversion = (version == null) ? "head" : version;
		msg.setAttribute("osaversion", osaversion);
		msg.setAttribute("protocolversion", pversion);
		msg.addChild(extraOptions);
		// Record open time.
		openTime = System.currentTimeMillis();
		// The key returned by execute, if there is one, becomes a child of this operation.
		Key k = session.execute(new ForwardNodeTask(this, msg));
		if (k != null) addChild((prirono.Lifecycle2) k);
	}


	/**
	 * A non-null statId goes into the extralinkoptions child, not into the open message itself.
	 */
	public PullSession(PullSession2 session, String unexpandedOctolink, String variant, String statId) {
		super(session.context);
		this.session = session;
		this.variant = variant;
		this.unexpandedOctolink = unexpandedOctolink;

		this.extraOptions = new XmlNode("extralinkoptions");
		if (statId != null) this.extraOptions.setAttribute("statid", statId);
	}


	@Override
	public void handleMessage(final XmlNode xml) {
		if (isStopped()) {
			OsaLog.log("(open) Got xml, but we are shut down.", 15, session.logTag);
			return;
		}
		final String cmd = xml.getAttribute("cmd", "");

		if (cmd.equals("isopen")) {
			OsaLog.log("Pull session got isopen cmd.", 15, session.logTag);
			// Hand the isopen reply to the session.
			session.readPmId(xml);
			isOpenTime = System.currentTimeMillis();
			authId = xml.getAttribute("authid", (String) null);
			String protocol2 = xml.getAttribute("protocol2", "false");
			// The check ignores case. A missing protocol2 attribute counts as false and fails the
			// open.
			if (protocol2.equalsIgnoreCase("true")) {
				finish(40001);
			} else {
				fail(ProblemFactory.protocolError("isopen had no protocol2=true attribute"));
				finish(40099);
			}
		} else {
			// Let the session handle any other message.
			if (!session.handleStatusUpdate(xml)) {
				OsaLog.log(session + "got cmd " + cmd + " while waiting for isopen", 15, session.logTag);
			}
		}
	}

	public void setPlayerRequested(boolean playerRequested) {
		this.playerRequested = playerRequested;
	}

	/**
	 * Each entry becomes an attribute of the extralinkoptions child, and null is ignored. To reach
	 * the open message, call this before start.
	 */
	public void addExtraOptions(MapCollection extraParams) {
		if (extraParams != null) {
			IMapIterator it = extraParams.keyValueIterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				String val = (String) it.value();
				extraOptions.setAttribute(key, val);
			}
		}
	}

	/**
	 * True only after the operation has stopped with an auth id taken from isopen.
	 */
	public boolean isAuthenticated() {
		if (isStopped() && authId != null) {
			return true;
		} else return false;
	}

	public long getOpenTime() {
		return openTime;
	}

	public static PullSession2 getOwner(PullSession pullSession) {
		return pullSession.session;
	}

	public long getIsOpenTime() {
		return isOpenTime;
	}

	/**
	 * Null is ignored; the entries are merged into params and sent by onStart.
	 */
	public void putParams(HashMap paramStruct) {
		if (paramStruct != null) {
			params.putAll(paramStruct);
		}
	}

	private String authId = null;
	private final HashMap params = new HashMap();
	private long openTime = -1;
	private long isOpenTime = -1;
	private boolean playerRequested = false;
	private PullSession2 session;
	private final String variant;
	private final String unexpandedOctolink;
	private final XmlNode extraOptions;
}
