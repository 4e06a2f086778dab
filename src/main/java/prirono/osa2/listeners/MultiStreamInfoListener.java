package prirono.osa2.listeners;

/**
 * Told of the base streams of a multi-bitrate stream (names with their bitrates) and of the base
 * stream and rate index now played.
 */
public interface MultiStreamInfoListener {
  void gotMultiStreamInfo(String[] baseStreams, int[] bitrates);

  void gotBaseStreamInfo(String baseStream, int rateIndex);
}
