package prirono;

import prirono.collect.util.CircularList;

/**
 * A queue of {@link BlockingOperation}s which starts them one after another.<br>
 * Operations still queued are stopped when this instance terminates.
 */
public final class ItemQueue extends ImmediateShutdownController
{
  public final CircularList queue=new CircularList();

  private final Runnable delayTask=new ItemQueueDelayTask(this);
  private final Runnable completion=new ItemQueueCompletionTask(this);

  /**
   * true if the delay task has been scheduled
   */
  public boolean scheduled;

  /**
   * Adds a new operation; if none is currently active then this operation is started immediately, else
   * it is queued and {@link #delayTask} is scheduled.
   * <p>
   * @param operation the new operation to add
   */
  public void enqueue(final BlockingOperation operation)
  {
    if (!operation.isFinished())
    {
      // Already finished operations are ignored. A terminated queue shuts the operation down
      // instead of queuing it.
      if (isFinished()) operation.shutdown();
      else
      {
        // With nothing active the operation starts at once. Otherwise it waits, and the delay task
        // is scheduled for 200 ms.
        if (activeCount==0) startItem(operation);
        else
        {
          queue.append2(operation);
          setScheduled(true);
        }
      }
    }
  }
  
  /**
   * Stops all queued operations and clears the queue
   */
  @Override
  public void onTerminate()
  {
    setScheduled(false);
    // Each queued operation gets StopCause.STOP before the queue is cleared.
    Broadcast.dispatchAllDefault(queue);
    queue.clear();
  }

  /**
   * Creates a new instance.<br>
   * @param backgroundHost    the execution host to use
   */
  public ItemQueue(final Component backgroundHost)
  {
    super(backgroundHost);
  }

  /**
   * Starts the next queued operation which is not finished, or unschedules the delay task if the queue is empty.
   */
  private void drain()
  {
    if (isFinished()) return;
    BlockingOperation o;
    
    do
    {
      if (queue.isEmpty())
      {
        setScheduled(false);
        return;
      } 
      // Finished operations are dropped here without counting towards activeCount.
      o=(BlockingOperation)queue.removeFirst();
    }
    while (o.isFinished()); // skip finished operations
    startItem(o);
  }

  private void startItem(final BlockingOperation o)
  {
    // Keep the delay task scheduled while more are queued
    setScheduled(!queue.isEmpty());
    // activeCount is raised before start, and completion is posted only after start.
    activeCount++;
    o.start();
    o.postRunnable(completion);
  }
  public int activeCount;

  private void setScheduled(boolean requireScheduled)
  {
    // This acts only on a change, so repeated calls never schedule the delay task twice or cancel
    // one that is not scheduled.
    if (scheduled!=requireScheduled)
    {
      if (requireScheduled) owner.schedule(200L,delayTask);
      else owner.cancel(delayTask);
      scheduled=requireScheduled;
    }
  }

  public static Runnable getDelayTask(ItemQueue itemQueue)
  {
    return itemQueue.delayTask;
  }

  public static void drainFor(ItemQueue itemQueue)
  {
    itemQueue.drain();
    
  }

  /** Same as {@link #enqueue(BlockingOperation)}. */
  public void submit(final BlockingOperation operation)
  {
    enqueue(operation);
  }
}
