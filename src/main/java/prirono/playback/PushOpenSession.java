/*
 * Opens a push session. onStart registers as a receiver and builds an open message from the
 * PushSession's name, channel url, ingest options, source id and status text. It sends the message
 * through a ReplyNodeTask executed by the session. handleMessage finishes on isopen after handing
 * the reply to the session. Any other command goes to the session's status handling and is logged
 * if the session does not take it.
 */
package prirono.playback;

import prirono.Key;
import prirono.StartableOperation;
import prirono.client.ProtocolConstants;
import prirono.client.ProtocolHandler;
import prirono.collect.util.Collection;
import prirono.util.xml.XmlNode;

public final class PushOpenSession extends StartableOperation implements ProtocolHandler, ProtocolConstants {
	public PushOpenSession(PushSession session) {
		super(session.context);
		this.session = session;
	}

	@Override
	public void onStart() {
		whenDone(session.addReceiver(this, true));
		final XmlNode msg = new XmlNode("e");
		msg.setAttribute("cmd", "open");
		msg.setAttribute("type", "push");
		msg.setAttribute("unexpandedoctolink", session.sessionName);
		msg.setAttribute("url", session.channel);


		final XmlNode ingestOpts = new XmlNode("ingest");
		Collection outerOpts = session.ingestOptions;

		// The ingest node is always added; it gets children only when ingestOptions is non-empty.
		if (outerOpts != null && !outerOpts.isEmpty()) {
			ingestOpts.addChildren(session.ingestOptions);
		}
		msg.addChild(ingestOpts);

		// A null or empty source id is left out of the message.
		if (session.sourceId != null && session.sourceId.length() != 0) msg.setAttribute("ppsw", session.sourceId);
		// The same status text is set as both localput and pm.embed.
		if (session.statusText != null) {
			msg.setAttribute("localput", session.statusText);
			msg.setAttribute("pm.embed", session.statusText);
		}
		Key k = session.execute(new ReplyNodeTask(this, msg));
		// The key returned by execute, if there is one, is added as a child of this operation.
		if (k != null) addChild((prirono.Lifecycle2) k);
	}

	@Override
	public void handleMessage(final XmlNode xml) {
		// Messages that arrive after the operation has stopped are dropped.
		if (isStopped()) return;
		final String cmd = xml.getAttribute("cmd", "");

		if (cmd.equals("isopen")) {
			OsaLog.log("Push session is open.", 15, session.logTag);
			session.readPmId(xml);
			finish(40001);
		} else {
			if (!session.handleStatusUpdate(xml)) {
				OsaLog.log("Got cmd " + cmd + " while waiting for isopen", 15, session.logTag);
			}
		}
	}

	public static PushSession getOwner(PushOpenSession pushSession) {
		return pushSession.session;
	}


	private PushSession session;
}
