package prirono.osa2.listeners;

/**
 * The url entry that comes with a new url to play; its playback is reported back through it.
 */
public interface LiveUrlInfo extends PlaybackCallback {
}
