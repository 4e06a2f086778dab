package prirono.client;

/**
 * The transport of a session with the streaming server.
 */
public interface Server extends Transport {
}
