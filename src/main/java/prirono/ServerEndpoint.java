package prirono;

/**
 * Something that serves a connection node; listening endpoints name it in their reason.
 */
public interface ServerEndpoint {
	ConnectionNode getNode();
}
