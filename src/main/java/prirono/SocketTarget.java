package prirono;

import prirono.util.OctoBuffer;

/**
 * Takes the sockets a listener accepts, with the prefix that was read or is to be written.
 */
public interface SocketTarget {
	void sendPrefix(OctoBuffer prefix, ByteSink sink);
}
