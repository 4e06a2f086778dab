/*
 * Shuts the target down with the source's result. A non-null result is wrapped with the source
 * into a StopCause. A null result gives the STOP cause chained to the source.
 */
package prirono.util;

import prirono.Connection;
import prirono.ShutdownTarget;
import prirono.StopCause;

public class ResultDeliveryTask implements Runnable {

  public ResultDeliveryTask(Connection source, ShutdownTarget target) {
    this.source = source;
    this.target = target;
  }

  public void run() {
    Object obj = source.getResult();
    if (obj != null)
      target.shutdownWithStatus(StopCause.wrap(source, obj));
    else
      target.shutdownWithStatus(StopCause.STOP.chainSelf(source));
  }

  private final Connection source;
  private final ShutdownTarget target;
}
