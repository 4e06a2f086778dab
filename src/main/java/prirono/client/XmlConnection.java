/*
 * A stream sent over a ClientSessionManager and tagged with streamId: process checks and sends
 * outgoing nodes, and onMessage checks incoming ones before forwarding them. Outgoing traffic must
 * begin with exactly one open, which carries the stream type and adds this connection as a
 * shutdown preventor. Incoming traffic must begin with exactly one isopen. Nodes without a cmd, or
 * whose cmd starts with "status", skip both checks. A close from the peer, or close() after
 * stopping, calls allowShutdown to match that preventor.
 */
package prirono.client;

public final class XmlConnection extends AbstractXmlChannel implements prirono.client.XmlStream {

	private String type;

	private String streamId;

	private ClientSessionManager transport;
	
	private boolean opened = false, closed = false;
	
	private boolean isOpenReceived = false;
	
	@Override
	public String toString() {
		return streamId;
	}

	@Override
	public void onMessage(prirono.util.xml.XmlNode n) {
		if (closed) {
			prirono.LogFacade.logMessage("We received a packet from remote after a close",10,"xmlcon");
			return;
		}
		String cmd = n.getAttribute("cmd",(String)null);
		
		if ("close".equals(cmd)) {
			closed = true;
			// The reason is read from the close node's problem child; if it has none, a
			// retry-later problem is used.
			if (!isStopped()) shutdownWithReason(prirono.client.problem.Problem.parse(n,true));
			
			if (opened) {
				// Only an opened stream added itself as a preventor, so only then is it allowed
				// again. Setting closed first keeps close() from doing it a second time.
				allowShutdown(this);
			}
			
			return;
		}
		
		if (cmd != null && !cmd.startsWith("status")) {
			// Equality trick: before isopen the flag is false, so any other command fails (false
			// == false); after it, a second isopen fails (true == true).
			if ("isopen".equals(cmd) == isOpenReceived) {
				shutdownWithReason(prirono.client.problem.ProblemFactory.protoError("We expect to receive an isopen message exacly once; we received unexpected message "
						+cmd+" from peer"));
				return;
			}
			isOpenReceived = true;
		}

		forward(n);
	}

	/**
	 * Validates an outgoing node and sends it to the peer.
	 */
	@Override
	public void process(prirono.util.xml.XmlNode n) throws prirono.util.OctoException {
		String cmd = n.getAttribute("cmd",(String)null);
		
		if ("close".equals(cmd)) {
			throw new prirono.util.OctoException(n,"User should not send close messages");
		}	
		
		boolean isOpen = "open".equals(cmd);
		if (cmd != null && !cmd.startsWith("status")) {
			// Same trick as onMessage: before open, any other command fails; after open, a second
			// open fails.
			if (isOpen == opened) {
				throw new prirono.util.OctoException(n,
									  "An open message must be sent as the first message only; we were about to send an " +
									  "unexpected "+cmd+" message to peer");
			}
		}
		
		if (isOpen) {
			n.setAttribute("type",type);
			opened = true;
			prirono.Assertions.logAssertion(addPreventor(this), "prirono.client.xml.exchange.XmlConnect.java(XmlConnect.java:79)"); 
		}

		// Every outgoing node, status ones included, is stamped with the stream id so the
		// transport can route it.
		n.setAttribute("id",""+streamId);
		transport.sendNode(n);
	}
	
	public static boolean isOpen(XmlConnection c) {
		return c.opened;
	}

	public XmlConnection(ClientSessionManager transport, String type, String streamId) {
		super(transport.getOwner());

		this.transport = transport;
		this.streamId = streamId;
		this.type = type;
		
		addShutdownHook(new CloseIfOpenTask(this,streamId,transport));
		
		registerCompleted(new UnregisterTask(this,transport,streamId));
	}

	@Override
	public void close() {
		if (!isStopped()) {
			prirono.Assertions.logAssertion(false, "prirono.client.xml.exchange.XmlConnect.java(XmlConnect.java:89)");
		}
		
		if (opened && !closed) {
			closed = true;
			allowShutdown(this);
		}
	}

}
