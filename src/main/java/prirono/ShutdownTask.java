/*
 * Runnable that works on the owner of an OwnedTask in a fixed order:
 * BlockingOperation.completeWith with the owner, then passThrough of the key on the owner, then
 * BlockingOperation.tryComplete with that result.
 */
package prirono;

public class ShutdownTask
  implements Runnable
{
  public final OwnedTask owner;
  private final ChannelOptions key;

  public ShutdownTask(OwnedTask owner, ChannelOptions key)
  {
    this.owner = owner;
    this.key = key;
  }

  @Override
  public String toString()
  {
    return "Shutdown for " + OwnedTask.getOwner(this.owner);
  }

  @Override
  public void run()
  {
    BlockingOperation.completeWith(OwnedTask.getOwner(this.owner), OwnedTask.getOwner(this.owner));
    ChannelOptions result = OwnedTask.getOwner(this.owner).passThrough(this.key);
    BlockingOperation.tryComplete(OwnedTask.getOwner(this.owner), result);
  }
}
