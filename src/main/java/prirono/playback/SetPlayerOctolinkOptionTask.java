/*
 * Player-side counterpart of SetOctolinkOptionTask, posted by OctoStream.setOctolinkOption. It
 * logs under the stream's tag and registers the name and value with the player through
 * addResource, not as a session parameter.
 */
package prirono.playback;

public class SetPlayerOctolinkOptionTask implements Runnable {

  public final OctoStream owner;
  
  private final String optionValue;

  private final String optionName;

  @Override
  public void run() {
    OctoStream.getPlayer(this.owner).logMessage("Setting octolink option " + this.optionName + " to " + this.optionValue, 15, OctoStream.getLogTag(this.owner));
    OctoStream.getPlayer(this.owner).addResource(this.optionName, this.optionValue);
  }

  public SetPlayerOctolinkOptionTask(OctoStream owner, String optionName, String optionValue) {
    this.owner = owner;
    this.optionName = optionName;
    this.optionValue = optionValue;
  }
}
