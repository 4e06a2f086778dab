package prirono;

import java.io.IOException;

/**
 * A listening socket channel: accepts connected channels.
 */
public interface OctoServerSocketChannel extends RegistrableChannel {
	/** The next waiting connection, or null when none is waiting. */
	OctoSocketChannel accept() throws IOException;

	Endpoint getLocalAddress();
}
