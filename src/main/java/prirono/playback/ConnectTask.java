/*
 * Completes one connection attempt for a ConnectionManager session. If the request reports it is
 * connected, the request's sink is wrapped in a SocketLogger. That logger is stored as the
 * session's socket and added as a child, then given a shutdown task and an XML handler, started,
 * and sent the opening connect node. Otherwise the session is asked to retry its launch.
 */
package prirono.playback;

import prirono.ByteSink;
import prirono.CancelableRequest;
import prirono.util.OctoBuffer;
import prirono.util.xml.XmlNode;

public class ConnectTask implements Runnable
{
	public final ConnectionManager session;
	private final CancelableRequest connection;
	private final String url;
	private final int port;

	@Override
	public void run()
	{
		// Progress is reported on every run, before the outcome is known, so it happens for both
		// the connected and the retry path.
		ConnectionManager.updateProgress(this.session);
		if (this.connection.isConnected()) {
			SystemCore.log("We are connected (SocketConnection).", 15, "scon");
			final ByteSink sink = this.connection.getSink();
			ConnectionManager.setSocket(this.session, new SocketLogger(this, this.session.owner,  new OctoBuffer(), sink, "josa2"));
			ConnectionManager.addChild(this.session, ConnectionManager.getSocket(this.session));
			// The shutdown task and XML handler are attached before start(), and the connect node
			// is sent only after it; each step reads the socket back from the session.
			ConnectionManager.getSocket(this.session).setShutdownTask(new SocketShutdownTask(this, this.url, this.port));
			ConnectionManager.getSocket(this.session).setXmlHandler(new SocketXmlHandler(this));
			ConnectionManager.getSocket(this.session).start();
			XmlNode cmd = new XmlNode("prirono-connect");
			cmd.setAttribute("supportedversions", "v1");
			ConnectionManager.getSocket(this.session).sendNode(cmd);
		} else ConnectionManager.retryLaunch(this.session);
	}

	public ConnectTask(final ConnectionManager session, final CancelableRequest conn, final String url, final int port)
	{
		super();
		this.session = session;
		this.connection = conn;
		this.url = url;
		this.port = port;
	}

	public static ConnectionManager connectSession(final ConnectTask connectTask)
	{
		return connectTask.session;
	}

}
