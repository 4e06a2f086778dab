/*
 * Base for channels that pass XML nodes both ways: dispatch hands an incoming node to the
 * subclass's process, and forward hands a node on to the ProtocolHandler given through setHandler.
 * Both do nothing once the operation has stopped. When process throws, the exception becomes a
 * Problem and the operation shuts down with it as the reason.
 */
package prirono.client;

/**
 * Base class for XML channels.
 */
public abstract class AbstractXmlChannel extends prirono.StartableOperation implements prirono.client.XmlReceiver {
	
	private prirono.client.ProtocolHandler handler;
	
	private final prirono.collect.util.HashMap handlers = new prirono.collect.util.HashMap();

	public abstract void process(prirono.util.xml.XmlNode n) throws prirono.util.OctoException;

	public final void forward(prirono.util.xml.XmlNode n) {
		if (isStopped()) return;
		// setHandler must have run before the first forward that gets past the stop check, since
		// handler is used without a null check.
		handler.handle(n);
	}
	
	@Override
	public final void dispatch(prirono.util.xml.XmlNode n) {
		if (isStopped()) return;
		
		String cmd = n.getAttribute("cmd",n.getName());
		final prirono.client.ChannelHandler h = (prirono.client.ChannelHandler)handlers.get(cmd);

		try {
			process(n);
		} catch (prirono.util.OctoException e) {
			// The exception is not rethrown, so the caller of dispatch never sees it; the failure
			// shows only as the shutdown reason.
			reportError(e);
		}
	}

	public AbstractXmlChannel(prirono.Component parent) {
		super(parent);		
	}
	
	@Override
	public final void setHandler(prirono.client.ProtocolHandler handler) {
		this.handler = handler;
	}

	public final void reportError(prirono.util.OctoException e) {
		shutdownWithReason(prirono.client.problem.ProblemFactory.fromThrowable(e));
	}
	
}
