package prirono;

/**
 * The address of one end of a connection.
 */
public interface PeerAddress {
	Endpoint getAddress();
}
