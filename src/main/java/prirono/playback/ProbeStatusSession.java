/*
 * Sends a probestatus request on a session and waits for the status reply, which it parses into a
 * shared StatusRegistry before finishing. parseStatus merges any status entries the reply carries.
 * If there are none, and only for push sessions, it derives a Pushing status from the
 * userdescription text and the time the session has been running. A parse error is recorded under
 * the probe id instead, and the operation finishes with a different code.
 */
package prirono.playback;

import prirono.StartableOperation;
import prirono.client.ProtocolConstants;
import prirono.client.ProtocolHandler;
import prirono.client.StatusRegistry;
import prirono.util.OctoException;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;

public final class ProbeStatusSession extends StartableOperation implements ProtocolHandler, ProtocolConstants {
	public static void parseStatus(BaseSession session, XmlNodeView statusXml, StatusRegistry outputStatus) throws OctoException {
		if (StatusRegistry.hasStatuses(statusXml)) {
			StatusRegistry status = new StatusRegistry(statusXml);
			outputStatus.merge(status);
			return;
		}

		if (session instanceof PushSession) {
			// Parse status message of push-session.
			int pendingStatus = Integer.MAX_VALUE;
			long startTime = session.getStartTime();
			int status = 0;
			if (startTime != -1) {

				// A push session that has run for more than 10000 ms gets pending status 0,
				// otherwise 2; for example, 12000 ms gives 0 and 5000 ms gives 2. Without a start
				// time the pending status stays Integer.MAX_VALUE.
				long execTime = session.context.getCurrentTime() - session.getStartTime();
				if (execTime > 10000) {
					pendingStatus = 0;
				} else {
					pendingStatus = 2;
				}
			}
			String msg = null;
			String p = statusXml.getAttribute("userdescription", (String) null);
			// With no userdescription the status stays 0, and a note saying why is passed as the
			// message.
			if (p == null) {
				p = "No description available. ";
				msg = "No userdescription in xml probe reply. ";
			} else {
				// push status ok.
				if (p.indexOf("Src:Ok") != -1 && p.indexOf("Push:Ok") != -1 && p.indexOf("Backend:Ok") != -1) {
					// Status 4 needs all three Ok markers somewhere in the text; any other
					// description takes the pending status.
					status = 4;
				} else {
					status = pendingStatus;
				}
			}
			outputStatus.setStatus("Pushing", p, status, msg);
		}
	}

	public ProbeStatusSession(BaseSession session, StatusRegistry status, boolean logEnabled, String pid) {
		super(session.context);
		this.connection = session;
		resultSink = status;
		this.logEnabled = logEnabled;
		probeId = pid;
	}

	@Override
	public void handleMessage(final XmlNode xml) {
		if (isStopped()) return; // check if already done.

		// Messages that are not status replies, and status replies on a session that is not a push
		// session, are ignored.
		if (!isStatusReply(connection, xml)) return;

		try {
			parseStatus(connection, xml, resultSink);
			xml.setAttribute("hasBeenHandled", "true");
			finish(40001);
		} catch (final OctoException e) {
			resultSink.setStatus(probeId, "Internal probe parse error occurred. ", 0, e.toString());
			finish(40099);
		}
	}

	/**
	 * Static method that determines if a given xml message is answer to a status probe. 
	 */
	public static boolean isStatusReply(BaseSession session, final XmlNodeView xml) {
		// Only a cmd of status on a PushSession counts as a reply; on any other session type this
		// returns false.
		final String cmd = xml.getAttribute("cmd", "");
		if (!cmd.equals("status")) return false;
		return (session instanceof PushSession);
	}

	@Override
	public void onStart() {
		XmlNode msg = new XmlNode("e");
		// The receiver is registered before the request is sent, so the reply cannot arrive
		// unseen.
		whenDone(connection.addReceiver(this, false));
		msg.setAttribute("cmd", "probestatus");

		// When logging is off, the request asks for both logsua and logpm to be turned off.
		if (!logEnabled) {
			msg.setAttribute("logsua", "false");
			msg.setAttribute("logpm", "false");
		}
		connection.send(msg);
	}

	private BaseSession connection;
	private final StatusRegistry resultSink;
	private final boolean logEnabled;
	private final String probeId;
}
