package prirono;

import java.io.IOException;
import prirono.util.OctoBuffer;
import prirono.util.ReadableBytes;

/**
 * Implementation of {@link ByteSink} over TCP.
 */
public final class TcpSocket extends ConnectOperation implements ByteSink {
	/**
	 * Set by resolveAddresses. Both stay null until the connect completes, unless the socket was
	 * accepted.
	 */
	private Endpoint localAddress;
	private Endpoint remoteAddress;
	private final OctoSocketChannel channel;
	public final TcpSelector system;
	private boolean shutdownRequested;
	
	public TcpSocket(final TcpSelector system, final OctoSocketChannel channel, final boolean accepting)
			throws IOException {
		super(system, channel);
		this.system = system;
		this.channel = channel;
		resolveAddresses(accepting);
	}
	
	public  boolean connectTo(final Endpoint desired) throws IOException {
		// Returns false while the connect is still in progress. The addresses are then read by
		// finishConnect.
		return resolveAddresses(channel.connect(desired));	
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int read(final OctoBuffer b) {
		// One read takes at most 100000 bytes.
		return readUpTo(b, 100000);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int write(final ReadableBytes buf) {
		final int written = writeBuffer(buf);
		// Once the socket has a result, which marks it stopped, the write listener is dropped.
		if (super.result != null) {this.setWriteListener((WriteListener) null);}
			return written;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int readUpTo(final OctoBuffer dst, final int minimum) {
		// minimum is passed on as the upper bound on the bytes read.
		final int result = readWithLimit(dst, minimum);
		if (super.result != null) {setReadListener((ReadListener) null);}
		return result;
	}
	/**
	 * Returns the local end of this socket.
	 */
	public PeerAddress getLocalEndpoint() {
		return new TcpAddress(localAddress);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void shutdown() {
		shutdownRequested = true;
		// shutdownRequested is set in every case. Output is only shut down, and the write listener
		// cleared, while an operation is pending.
		if (super.isPending()) {
				try {this.channel.shutdownOutput();}
				catch (final IOException exception) {shutdownOnError(exception);} 
				this.setWriteListener((WriteListener) null);
		}
	}
	/**
	 * Completes a pending connect.
	 */
	public boolean finishConnect() throws IOException {
		super.markOperation(2);
		return this.resolveAddresses(this.channel.finishConnect());
	}
	/**
	 * Reads the local and remote addresses from the channel, using fallback
	 * addresses where the channel gives none.
	 * @param returnAddresses whether the addresses are to be read.
	 * @return <code>returnAddresses</code>
	 */
	private boolean resolveAddresses(final boolean returnAddresses) throws IOException {
		// A connect that is not finished leaves the addresses untouched.
		if (!returnAddresses) {return false;}
		localAddress = channel.getLocalAddress();
		remoteAddress = channel.getRemoteAddress();
		// Missing addresses are logged and replaced with fixed fallback endpoints, so both fields
		// are non-null after this method.
		if (localAddress == null) {
			final String logMsg = "Could not get local address for wrapping OctoSocketChannel"
					+ " - remote is " + remoteAddress;
			LogFacade.log(logMsg, 138, "TcpSel");
			localAddress = new Endpoint(2131560521, 0);
		}
		if (remoteAddress == null) {
			final String logMsg = "Could not get remote addresses for wrapping OctoSocketChannel"
					+ " - local is " + localAddress;
			LogFacade.log(logMsg, 138, "TcpSel");
			remoteAddress = new Endpoint(-1442906114, 65534);
		}	
		return true;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int writeUpTo(final ReadableBytes source, final int maximum) {
		// If more than maximum bytes remain, only a prefix is written. source is then advanced by
		// the count written.
		if (source.remaining() <= maximum) {return write(source);}
		final ReadableBytes part = source.prefix(maximum);
		final int result = write(part);
		source.skip((long) result);
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public String toString() {
		if (channel == null) {return super.toString() + " (channel==null)";}
		return "TCP socket " + channel.getLocalAddress() + " --> " + channel.getRemoteAddress();
	}

	/**
	 * Returns the channel of the given socket.
	 */
	public static OctoSocketChannel getChannel(final TcpSocket socket) {return socket.channel;}

	private void setReadListener(final ReadListener listener) {setObserver(listener);}

	private void setWriteListener(final WriteListener listener) {setHandler(listener);}

	private void shutdownWithReason(final ChannelOptions reason) {complete(reason);}

	/** Moving a socket is only allowed while no interest is registered for it. */
	private void checkAllowed(final String operation) {assertNoInterests(operation);}

	/** Completes a pending connect; true once the socket is connected. */
	public boolean isConnectFinished() throws IOException {return finishConnect();}

	/** Runs task when the connect can be completed. */
	public void whenConnected(final Runnable task) {registerConnect(task);}

	/** The connect is done: task is no longer told about it. */
	public void postAfterConnect(final Runnable task) {deregisterConnect(task);}
	
	public static TcpSelector getSystem(final TcpSocket socket) {return socket.system;}
	
	/**
	 * Reads at most <code>limit</code> bytes into <code>dst</code>.
	 * @return The number of bytes read, or -1 if the socket is stopped.
	 */
	private int readWithLimit(final OctoBuffer dst,final int limit) {
		// Returns -1 without reading once stopped. On an IOException, returns the bytes added to
		// dst before the failure, measured by dst.size().
		if (super.result != null) {return -1;}
		// A limit of 0 does not mark a read operation.
		if (limit > 0) {super.markOperation(4);}
		final int desiredResult = dst.size();
		try {return this.channel.read(dst,limit);}
		catch (final IOException e) {
			shutdownOnError(e);
			return dst.size() - desiredResult;
		}
	}
	/**
	 * Writes the content of <code>buffer</code> to this byte sink. 
	 * @param buffer content to be written to the byte sink.
	 * @return The number of bytes actually written.
	 */
	private int writeBuffer(final ReadableBytes buffer) {
		// On an IOException, the count written is the drop in remaining().
		final int result = buffer.remaining();
		if (result > 0) {markOperation(8);}
		try {return this.channel.write(buffer);}
		catch (final IOException e) {
			shutdownOnError(e);
			return result - buffer.remaining();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PeerAddress getRemoteEndpoint() {return new TcpAddress(remoteAddress);}
	/**
     * Shutdown this socket if an error occurs
     *
     * @param exception {@code non-null;} the error that occurred
     */
	private void shutdownOnError(final IOException exception) {
		LogFacade.log(exception,"Shutting down " + this + " due to exception",15,"socksys");
		shutdownWithReason(ShutdownReasons.textReason(40102, exception.getMessage()));
	}
	/** {@inheritDoc} */
	@Override public boolean moveToComponent(final Component target, final OctoBuffer returnBuffer, final MoveCallback callback) {
		// Must run on the owning context's thread, and fails once the socket has a result.
		this.system.context.checkThread();
		checkAllowed("moveComponent");
		if (super.result != null) {return false;}
		// A move within the same context calls back at once, with nothing deregistered.
		if (target == this.system.context) {
				callback.onMoved(returnBuffer, this);
				return true;
		}
		// The socket is taken out of the selector under selectLock before it is failed here and
		// handed to the target.
		synchronized (this.system.selectLock) {
			final SelectionHandle key = super.binding;
			if (key != null) {key.cancel();}
			this.system.registered.remove(this);
		}
		super.fail();
		if (target.scheduleMT(new SocketMoveTask(this,target,callback,returnBuffer))) {return true;}
		// If the target will not take the task, the channel is closed and false is returned.
		LogFacade.log("Cannot move " + this + " to shut-down " + target,15,"TcpSel");
		this.channel.close();
		return false;
	}
}
