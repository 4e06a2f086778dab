package prirono;

/**
 * Makes datagram sockets.
 */
public interface SocketFactory2 {
}
