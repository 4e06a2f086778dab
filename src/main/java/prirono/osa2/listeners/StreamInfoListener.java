package prirono.osa2.listeners;

/**
 * Told of the source of the stream now played and its multicast status.
 */
public interface StreamInfoListener {
  void gotStreamInfo(String source, String multicastStatus);
}
