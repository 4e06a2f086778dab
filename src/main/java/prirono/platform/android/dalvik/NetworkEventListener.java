package prirono.platform.android.dalvik;

/**
 * Told each time the device's network status changes.
 */
public interface NetworkEventListener {
  void newStatus(NetworkStatus status);
}
