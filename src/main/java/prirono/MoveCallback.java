package prirono;

import prirono.util.OctoBuffer;

/**
 * Told when a socket has been moved to its new component; the buffer is the one handed to the
 * move.
 */
public interface MoveCallback extends MoveReceiver {
	void onMoved(OctoBuffer returnBuffer, ByteSink socket);

	@Override
	default void deliver(OctoBuffer key, ByteSink socket) {
		onMoved(key, socket);
	}
}
