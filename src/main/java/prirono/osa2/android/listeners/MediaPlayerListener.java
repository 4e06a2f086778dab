package prirono.osa2.android.listeners;

/**
 * Told by the app's media player when playback of a url started and when it completed.
 */
public interface MediaPlayerListener {
  void onMediaPlaybackCompleted();

  void onMediaPlaybackStarted();
}
