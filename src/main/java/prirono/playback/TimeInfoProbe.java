/*
 * Sends a probetime request tagged with a tid through the play session. handleTimeInfo is called
 * with incoming messages and accepts only the timeinfo reply that carries the same tid. The reply
 * becomes a TimeInfoLive or a TimeInfoOnDemand depending on whether it has a VOD child, and it
 * reaches the listener after the operation finishes. If parsing fails, the operation fails instead
 * and the listener is not called. setPid must be called before start.
 */
package prirono.playback;

import prirono.StartableOperation;
import prirono.client.ProtocolConstants;
import prirono.client.problem.ProblemFactory;
import prirono.osa2.listeners.TimeInfoListener;
import prirono.util.AttributeParser;
import prirono.util.OctoException;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;

/**
 * Implements the 'probetime' message and reports the resulting time-info instance.
 */
public final class TimeInfoProbe extends StartableOperation implements ProtocolConstants {
	public TimeInfoProbe(PlaySession session, String tid, TimeInfoListener listener) {
		super(session.context);
		this.session = session;
		this.tid = tid;
		this.listener = listener;
	}

	public boolean handleTimeInfo(final XmlNode xml) {
		// Returns false for other messages and after the probe has stopped, so a duplicate reply
		// is not taken a second time.
		if (isStopped()) return false;

		String cmd = xml.getAttribute("cmd", "");
		String tid = xml.getAttribute("tid", "");
		if (!cmd.equals("timeinfo") || !tid.equals(this.tid)) return false;

		xml.setAttribute("hasBeenHandled", "true");

		TimeInfo ti;
		try {
			ti = parseTimeInfo(xml);
		} catch (OctoException e) {
			fail(ProblemFactory.protocolFault("Could not parse timeinfo message: " + e.getMessage()));
			finish(40099);
			return true;
		}
		session.log("timeinfo: Got " + ti, 15);
		finish(40001);
		listener.gotTimeInfo(ti);
		return true;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	@Override
	public void onStart() {
		// Without a pid, start fails and nothing is sent; the pid itself is never put into the
		// message.
		if (pid == null) {
			fail(ProblemFactory.localError("Pid of probetime must be set before calling start."));
			return;
		}

		final XmlNode msg = new XmlNode("e");
		msg.setAttribute("cmd", "probetime");
		msg.setAttribute("tid", this.tid);
		// logEnabled defaults to false, so unless it is set, both logsua and logpm are turned off
		// in the request.
		if (!logEnabled) {
			msg.setAttribute("logsua", "false");
			msg.setAttribute("logpm", "false");
		}
		session.sendXml(msg);
	}

	public static TimeInfo parseTimeInfo(XmlNode xml) throws OctoException {
		// A missing wallclock attribute becomes -1.
		long wallclock = AttributeParser.getLongOr(xml, "wallclock", -1);
		XmlNodeView vod = xml.getChild("VOD", (XmlNodeView) null);
		if (vod == null) {
			return new TimeInfoLive(wallclock, xml);
		} else {
			return new TimeInfoOnDemand(wallclock, vod);
		}
	}

	private PlaySession session;
	private String tid;
	private String pid = null;
	public boolean logEnabled = false;
	private TimeInfoListener listener;
}
