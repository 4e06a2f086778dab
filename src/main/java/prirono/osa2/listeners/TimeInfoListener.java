package prirono.osa2.listeners;

import prirono.playback.TimeInfo;

/**
 * Told of the time position of the stream being played.
 */
public interface TimeInfoListener {
  void gotTimeInfo(TimeInfo timeInfo);
}
