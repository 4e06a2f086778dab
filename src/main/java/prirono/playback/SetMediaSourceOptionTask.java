/*
 * Dispatcher task for a StreamPusher: it logs the option under the stmpush tag through the
 * pusher's session, then adds the name and value with addPushOption. SetOctolinkOptionTask differs
 * by using addPushParam instead.
 */
package prirono.playback;

public class SetMediaSourceOptionTask implements Runnable {

  public final StreamPusher owner;
  
  private final String optionValue;

  private final String optionName;

  @Override
  public void run() {
    StreamPusher.sessionOf(this.owner).logMessage("Setting media source url option " + this.optionName + " to " + this.optionValue, 15, "stmpush");
    StreamPusher.sessionOf(this.owner).addPushOption(this.optionName, this.optionValue);
  }

  public SetMediaSourceOptionTask(StreamPusher owner, String optionName, String optionValue) {
    this.owner = owner;
    this.optionName = optionName;
    this.optionValue = optionValue;
  }
}
