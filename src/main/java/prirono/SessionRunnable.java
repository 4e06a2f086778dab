package prirono;

/**
 * A task bound to a {@link SocketSystem2} which does nothing when run.
 */
public class SessionRunnable implements Runnable
{
  public final SocketSystem2 owner;
  
  public SessionRunnable(SocketSystem2 owner)
  {
    this.owner=owner;
  }
  
  /**
   * run is empty; the instance only carries its owner.
   */
  @Override
  public void run()
  {
  }
}
