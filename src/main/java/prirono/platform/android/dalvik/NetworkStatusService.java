package prirono.platform.android.dalvik;

/**
 * Watches the device's network: gives the current status and tells its listeners of changes.
 */
public interface NetworkStatusService {
  NetworkStatus getNetworkStatus();

  void addListener(NetworkEventListener listener);
}
