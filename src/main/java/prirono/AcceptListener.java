package prirono;

import prirono.util.OctoBuffer;

/**
 * Told about each connection a listening socket accepts, with the bytes already read from it.
 */
public interface AcceptListener {
    void onSocketAccepted(OctoBuffer buffer, ByteSink socket);
}
