package prirono.osa2.listeners;

/**
 * Comes with a url to play: the media player tells it when playback of the url started and when
 * it completed.
 */
public interface PlaybackCallback {
  void onCompleted();

  void onStarted();
}
