/*
 * Dispatcher task posted by OctoStream.setPlayAttribute: it logs the name and value under the
 * stream's tag, then stores them on the player as a session parameter through addSessionParam.
 */
package prirono.playback;

public class SetPlayAttributeTask implements Runnable {

  public final OctoStream owner;
  
  private final String optionValue;

  private final String optionName;

  @Override
  public void run() {
    OctoStream.getPlayer(this.owner).logMessage("Setting play attribute " + this.optionName + " to " + this.optionValue, 15, OctoStream.getLogTag(this.owner));
    OctoStream.getPlayer(this.owner).addSessionParam(this.optionName, this.optionValue);
  }

  public SetPlayAttributeTask(OctoStream owner, String optionName, String optionValue) {
    this.owner = owner;
    this.optionName = optionName;
    this.optionValue = optionValue;
  }
}
