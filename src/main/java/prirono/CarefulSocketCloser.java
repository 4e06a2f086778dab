package prirono;

import prirono.util.OctoBuffer;

/**
 * This class is to be contacted in order to close a socket in a gracefull
 * way. <code>CarefulSocketCloser</code> attempts to send a FIN packet and receive all
 * remaining data.
 */
public final class CarefulSocketCloser {
	/**
	 * Initiate graceful close of a socket.
	 * @param socket the socket.
	 * @param buf buffer to read the remaining data into.
	 */
	public static void closeCarefully(final ByteSink socket, final OctoBuffer buf) {
		// Output is shut down first so the peer is told we are done, then the remaining input is
		// read away.
		socket.shutdown();
		if (socket.isStopped()) {return;} // Nothing left to close
		// If end of stream can already be read, the socket is closed at once and no timer is set
		// up.
		if (closeNowIfPossible(socket,buf)) {return;}

		final Component timeouter = socket.getContext();
		final FinTimeoutTask runnable = new FinTimeoutTask(socket);
		// Otherwise the socket is stopped after 180000 ms (three minutes) if no FIN arrives.
		// DrainTask keeps reading in the meantime.
		timeouter.scheduleDelayed(180000L, runnable);
		socket.setStopHook(timeouter.wrap(runnable));
		timeouter.register(socket);
		socket.setHandler(new DrainTask(socket,buf));
	}

	public static void closeSocket(final ByteSink socket) {
		// Only ByteSink sockets can be drained, and each gets a fresh buffer. Any other socket is
		// closed directly.
		if (socket instanceof ByteSink) {CarefulSocketCloser.closeCarefully(socket, new OctoBuffer());}
		else {socket.close();}
	}
	/**
	 * Reads away pending data and closes the socket if the end of the
	 * stream has been reached.
	 * @param socket
	 *            the socket
	 * @param buf
	 *            to read from the socket
	 * @return true if the socket was closed now.
	 */
	public static boolean drainClose(final ByteSink socket, final OctoBuffer buf) {
		return closeNowIfPossible(socket,buf);
	}
	/**
	 * Reads pending data and closes the socket once the end of the stream is seen.
	 * @param socket
	 *            the socket.
	 * @param buf
	 *            to read from the socket.
	 * @return <code>true</code> if the socket is closed.
	 */
	private static boolean closeNowIfPossible(final ByteSink socket, final OctoBuffer buf) {
		while (true) {
			buf.clear();
			// Reads at most 10000 bytes per round, or less when buf is smaller. Data is thrown
			// away by clearing buf. 0 means nothing is available yet; a negative value means end
			// of stream.
			int result = socket.readUpTo(buf, Math.min (10000, buf.capacity()));
			if (result == 0) {return false;} // Try again later
			if (result < 0) {break;}
		}
		socket.close();
		return true;
	}

	/**
     * Returns the error used when no FIN arrives in time.
     *
     * @return non-null;  the error
     */
	public static StopCause getFinTimeoutError() {
		return finTimeoutError;
	}

	/** {@code non-null;} the FIN timeout error */
	private static final StopCause finTimeoutError =
		new StopCause("CarefulSocketCloser waited in vain for FIN");
}
