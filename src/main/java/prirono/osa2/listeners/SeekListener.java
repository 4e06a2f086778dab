package prirono.osa2.listeners;

/**
 * The url entry a seek resolves to; passed on with the url to the player.
 */
public interface SeekListener extends LiveUrlInfo {
}
