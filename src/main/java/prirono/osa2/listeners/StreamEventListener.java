package prirono.osa2.listeners;

/**
 * A url entry told when its stream starts playing (flush of its signals) and when it stops.
 */
public interface StreamEventListener extends SeekListener {
  void onStop();

  void onFlush();

  @Override
  default void onStarted() {
    onFlush();
  }

  @Override
  default void onCompleted() {
    onStop();
  }
}
