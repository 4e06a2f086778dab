package prirono;

import prirono.collect.util.MapCollection;

/**
 * The connection node of one end of a connection, with the endpoint it stands for.
 */
public abstract class PeerAddress extends HandlerFactory {
	public PeerAddress(MapCollection attributes) {
		super(attributes);
	}

	public abstract Endpoint getAddress();
}
