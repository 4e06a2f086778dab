/*
 * Lets an implementer handle player events through the on-methods alone: each default method of
 * StreamPlayerListener passes its arguments unchanged to the matching abstract method. A class
 * that implements the five on-methods therefore satisfies both interfaces.
 */
package prirono.osa2.listeners;

/**
 * A StreamPlayerListener under the player-facing names.
 */
public interface PlayerEventListener extends StreamPlayerListener {
  void onUrlReceived(String url, long playOffset, PlaybackCallback callback);

  void onOnDemandDurationChanged(long duration);

  void onOsaSeekResolved(boolean success, long resolvedOffsetInMsec, String url);

  void onNativeSeekResolved(boolean successful, String failureReason);

  void onNoSeekResolved(boolean successful, String failureReason);

  @Override
  default void resolvedNoSeek(boolean successful, String reason) {
    onNoSeekResolved(successful, reason);
  }

  @Override
  default void resolvedNativeSeek(boolean successful, String reason) {
    onNativeSeekResolved(successful, reason);
  }

  @Override
  default void resolvedOsaSeek(boolean successful, long position, String reason) {
    onOsaSeekResolved(successful, position, reason);
  }

  @Override
  default void gotLiveUrl(String url, long position, LiveUrlInfo info) {
    // LiveUrlInfo extends PlaybackCallback, so info is passed on as the callback with no
    // conversion.
    onUrlReceived(url, position, info);
  }

  @Override
  default void gotDuration(long duration) {
    onOnDemandDurationChanged(duration);
  }
}
