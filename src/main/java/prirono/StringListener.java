package prirono;

/**
 * Receives text messages from a player.
 */
public interface StringListener {
	void onMessage(String message);
}
