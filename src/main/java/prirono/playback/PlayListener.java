package prirono.playback;

import prirono.client.ProtocolHandler;
import prirono.osa2.listeners.StreamSignalListener;

/**
 * A play request on a pull session: it gets the session's nodes and the stream signals of the
 * urls it plays.
 */
public interface PlayListener extends ProtocolHandler, StreamSignalListener {
}
