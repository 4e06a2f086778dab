/*
 * Forwards media playback start and completion to a PlaybackCallback;
 * StreamPlayerListenerAdapter.onUrlReceived creates one per URL and passes itself as owner.
 */
package prirono.osa2.android;

import prirono.osa2.android.listeners.MediaPlayerListener;
import prirono.osa2.listeners.PlaybackCallback;

public class MediaPlayerListenerAdapter implements MediaPlayerListener {

  /**
   * Public, so code receiving this adapter can reach the stream player through owner.player.
   */
  public final StreamPlayerListenerAdapter owner;
  private final PlaybackCallback callback;

  public MediaPlayerListenerAdapter(final StreamPlayerListenerAdapter owner,
      final PlaybackCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public void onMediaPlaybackCompleted() {
    callback.onCompleted();
  }

  @Override
  public void onMediaPlaybackStarted() {
    callback.onStarted();
  }

}
