package prirono;

/**
 * Keeps what is known about peers between runs.
 */
public interface PeerStore {
}
