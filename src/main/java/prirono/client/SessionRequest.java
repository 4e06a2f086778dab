package prirono.client;

/**
 * A session opened for a stream, handed to the stream's session when it is ready.
 */
public interface SessionRequest extends Server {
}
