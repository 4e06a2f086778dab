package prirono.osa2.listeners;

/**
 * Told how a seek resolved (without seeking, natively, or through the client at a position), of
 * each new url to play and of the on-demand duration.
 */
public interface StreamPlayerListener {
  void resolvedNoSeek(boolean successful, String reason);

  void resolvedNativeSeek(boolean successful, String reason);

  void resolvedOsaSeek(boolean successful, long position, String reason);

  void gotLiveUrl(String url, long position, LiveUrlInfo info);

  void gotDuration(long duration);
}
