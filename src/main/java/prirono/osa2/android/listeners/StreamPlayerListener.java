package prirono.osa2.android.listeners;

/**
 * The app's side of a StreamPlayer: given each url to play (with the listener to report its
 * playback to), the on-demand duration, and how seeks resolved.
 */
public interface StreamPlayerListener {
  void gotUrl(String url, long playOffset, MediaPlayerListener mediaPlayerListener);

  void gotNewOnDemandStreamDuration(long duration);

  void resolvedOsaSeek(boolean success, long resolvedOffsetInMsec, String url);

  void resolvedNativeSeek(boolean successful, String failureReason);

  void resolvedNoSeek(boolean successful, String failureReason);
}
