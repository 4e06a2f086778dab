/*
 * Translates the stream's PlayerEventListener callbacks into StreamPlayerListener calls for
 * application code, and keeps the StreamPlayer it was created for. Each event maps one-to-one onto
 * a listener method. The URL event also wraps the supplied PlaybackCallback in a
 * MediaPlayerListenerAdapter, so the application reports media start and completion back through
 * the object it is given.
 */
package prirono.osa2.android;

import prirono.osa2.android.listeners.StreamPlayerListener;
import prirono.osa2.listeners.PlaybackCallback;
import prirono.osa2.listeners.PlayerEventListener;

public class StreamPlayerListenerAdapter implements PlayerEventListener {

  /**
   * Public, so the MediaPlayerListenerAdapter built below can lead application code back to this
   * player through its owner field.
   */
  public final StreamPlayer player;
  private final StreamPlayerListener listener;

  public StreamPlayerListenerAdapter(
      final StreamPlayer player,
      final StreamPlayerListener listener) {
    this.player = player;
    this.listener = listener;
  }

  @Override
  public void onUrlReceived(final String url,
      final long playOffset,
      final PlaybackCallback callback) {
    // A new adapter is made for each URL, tying this particular callback to this event; passing
    // this as owner keeps the player reachable from the listener.
    listener.gotUrl(url, playOffset, new MediaPlayerListenerAdapter(this, callback));
  }

  @Override
  public void onOnDemandDurationChanged(final long duration) {
    listener.gotNewOnDemandStreamDuration(duration);
  }

  @Override
  public void onOsaSeekResolved(final boolean success,
      final long resolvedOffsetInMsec,
      final String url) {
    listener.resolvedOsaSeek(success, resolvedOffsetInMsec, url);
  }

  @Override
  public void onNativeSeekResolved(final boolean successful, final String failureReason) {
    listener.resolvedNativeSeek(successful, failureReason);
  }

  @Override
  public void onNoSeekResolved(final boolean successful, final String failureReason) {
    listener.resolvedNoSeek(successful, failureReason);
  }
}
