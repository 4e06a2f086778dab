package prirono;

/**
 * A task bound to a {@link SocketSystemCore} which does nothing when run.
 */
public class SessionRunnable implements Runnable
{
  public final SocketSystemCore owner;
  
  public SessionRunnable(SocketSystemCore owner)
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
