package prirono;

/**
 * The built-in socket defaults of the socket system settings.
 */
public final class SocketDefaults {
	public SocketDefaults() {
	}
}
