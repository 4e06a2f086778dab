package prirono.osa2.listeners;

/**
 * Told of start-up progress in permille; 1000 means the connection is up.
 */
public interface ProgressListener {
  void gotProgress(int permille);
}
