package prirono.platform.android;

/**
 * Receives the log lines of the client's Android parts, each with its tag.
 */
public interface OctoLogMessageReceiver {
  void log(String tag, String message);
}
