package prirono.client;

/**
 * Carries the nodes given to handleNode to the other end of a connection.
 */
public interface NodeTransport extends ProtocolHandler {
}
