package prirono;

import java.io.IOException;

/**
 * A server channel as the channel factory opens it: address reuse is set before it is bound.
 */
public interface ListeningChannel extends OctoServerSocketChannel {
	void setReuseAddress(boolean reuseAddress);

	void bind(Endpoint endpoint) throws IOException;
}
