/*
 * Dispatcher task that logs the requested latency, then starts a play session with defaults,
 * passing the fixed byte 2 and the latency in milliseconds.
 */
package prirono.playback;

public class SetPlayLatencyTask implements Runnable {

  public final OctoStream owner;
  
  private final long latency;

  @Override
  public void run() {
    OctoStream.getPlayer(this.owner).logMessage("playLatency(" + this.latency + ") called", 15, OctoStream.getLogTag(this.owner));
    OctoStream.getPlayer(this.owner).startPlaySessionWithDefaults((byte)2, this.latency);
  }

  public SetPlayLatencyTask(OctoStream owner, long latency) {
    this.owner = owner;
    this.latency = latency;
  }
}
