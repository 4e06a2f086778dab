package prirono;

/**
 * Receives the text messages a player produces about its clips.
 */
public interface ClipListener {
    void onMessage(String message);
}
