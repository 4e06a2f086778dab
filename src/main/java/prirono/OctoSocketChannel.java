package prirono;

import java.io.IOException;

import prirono.util.OctoBuffer;
import prirono.util.ReadableBytes;

/**
 * A stream socket channel as TcpSocket drives it. Shutting it down closes it.
 */
public interface OctoSocketChannel extends RegistrableChannel, ShutdownTarget {
	/** Starts connecting; true if the connection is already made. */
	boolean connect(Endpoint endpoint) throws IOException;

	boolean finishConnect() throws IOException;

	void shutdownOutput2() throws IOException;

	default void shutdownOutput() throws IOException {
		shutdownOutput2();
	}

	Endpoint getLocalAddress();

	Endpoint getRemoteAddress();

	/** Reads at most maxBytes into the buffer; -1 at end of stream. */
	int read(OctoBuffer buffer, int maxBytes) throws IOException;

	int write(ReadableBytes data) throws IOException;

	@Override
	default void shutdownWithStatus(StopCause cause) {
		close();
	}
}
