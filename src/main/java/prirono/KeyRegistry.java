package prirono;

/**
 * Keeps track of the socket systems of an environment and the component each runs in.
 */
public interface KeyRegistry extends WfFactory {
    void register(Component scheduler, SocketSystemCore system);
}
