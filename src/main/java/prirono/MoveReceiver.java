package prirono;

import prirono.util.OctoBuffer;

/**
 * Receives a socket that was moved to another component, under the key given for the move.
 */
public interface MoveReceiver {
	void deliver(OctoBuffer key, ByteSink socket);
}
