package prirono;

/**
 * Loads the resources of an environment; it also serves as the socket system's peer store.
 */
public interface ResourceLoader extends PeerStore {
}
