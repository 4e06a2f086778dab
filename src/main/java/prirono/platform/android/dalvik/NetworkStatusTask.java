/*
 * Carries one network status onto the scheduleMT scheduler and forwards it to the peer as an
 * nwstatus element.
 */
package prirono.platform.android.dalvik;

public class NetworkStatusTask implements Runnable {

  public final DalvikConnection handler;
  private final NetworkStatus status;

  public NetworkStatusTask(DalvikConnection handler, NetworkStatus status) {
    this.handler = handler;
    this.status = status;
  }

  public void run() {
    handler.forward(handler.statusToXml(status));
  }
}
