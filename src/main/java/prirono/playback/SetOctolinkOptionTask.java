/*
 * Dispatcher task that logs through the global SystemCore log and adds the name and value to the
 * pusher's session as a push parameter through addPushParam, not as a push option.
 */
package prirono.playback;

public class SetOctolinkOptionTask implements Runnable {

  public final StreamPusher owner;
  
  private final String optionValue;

  private final String optionName;

  @Override
  public void run() {
    SystemCore.log("Setting octolink option " + this.optionName + " to " + this.optionValue, 15, "stmpush");
    StreamPusher.sessionOf(this.owner).addPushParam(this.optionName, this.optionValue);
  }

  public SetOctolinkOptionTask(StreamPusher owner, String optionName, String optionValue) {
    this.owner = owner;
    this.optionName = optionName;
    this.optionValue = optionValue;
  }
}
