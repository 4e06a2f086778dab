/*
 * First fires the message sink so registered connections send shutdownclient. Then it schedules
 * the manager's stop with the given reason after a delay of 10000.
 */
package prirono.platform.android.dalvik;

import prirono.ChannelOptions;
import prirono.StopCause;

public class SignalStopTask implements Runnable {

  public final DalvikClientManager owner;
  private final String reason;

  public SignalStopTask(DalvikClientManager owner, String reason) {
    this.owner = owner;
    this.reason = reason;
  }

  public void run() {
    DalvikClientManager.getMessageSink(owner).fire();
    DalvikClientManager.scheduleTask(owner, 10000L, DalvikClientManager.wrapCommand(owner, (ChannelOptions) new StopCause(reason)));
  }
}
