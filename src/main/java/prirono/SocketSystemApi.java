package prirono;

/**
 * A socket system as configuration objects see it when they make connections for it.
 */
public interface SocketSystemApi {
	void start();
}
