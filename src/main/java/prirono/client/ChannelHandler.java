package prirono.client;

/**
 * Handles the nodes of one command on an xml channel.
 */
public interface ChannelHandler {
}
