package prirono;

import java.io.IOException;

/**
 * Sockets that listen to connections.
 */
public final class ListeningSocket extends ConnectOperation {
	private OctoServerSocketChannel serverChannel;
	public final TcpSelector socketSystem;
	
	public ListeningSocket(final TcpSelector system, final OctoServerSocketChannel channel) throws IOException {
        super(system, channel);
        this.socketSystem = system;
        this.serverChannel = channel;
	}
	/**
	 * Accepts an incoming connection request.
	 */
	public ByteSink accept() throws IOException {
		final OctoSocketChannel acceptedChannel = serverChannel.accept();
		// Returns null when no connection is waiting. Accepted channels are connected already, so
		// accepting=true makes TcpSocket read their addresses right away.
		return (acceptedChannel == null) ? null :
			new TcpSocket(this.socketSystem, acceptedChannel, true);
	}
	/** Sets the interest operations (1 = accept) of the listening channel. */
	public void setOps(final int ops) {
		applyInterest(ops);
	}

	/** Runs listener when a connection is waiting to be accepted. */
	public void setListener(final Runnable listener) {
		registerAccept(listener);
	}

	/**
	 * Returns the local address of the listening channel.
	 */
	public Endpoint getLocalAddress() {
		return serverChannel.getLocalAddress();
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return "ListeningSocket:" + serverChannel;
	}
}
