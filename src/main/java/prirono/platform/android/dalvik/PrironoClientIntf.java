package prirono.platform.android.dalvik;

/**
 * The running client as its Android service sees it.
 */
public interface PrironoClientIntf {
  /** The port the client reported, 0 until it did. */
  int getOsaPort();

  /** Tells the client to shut down, and stops it after a grace period. */
  void signalAndStopMT(String reason);

  /** runnable runs once the client has stopped. */
  void registerCompletionHandler(Runnable runnable);
}
