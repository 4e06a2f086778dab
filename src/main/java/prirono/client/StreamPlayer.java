package prirono.client;

/**
 * The session a session factory opens for one player id.
 */
public interface StreamPlayer extends SessionRequest {
}
