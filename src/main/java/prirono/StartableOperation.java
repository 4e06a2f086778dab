package prirono;

import prirono.collect.util.IIterator;
import prirono.collect.util.KeySet;

/**
 * An operation which is started once and can be chained onto other operations.
 */
public abstract class StartableOperation extends ShutdownController implements Operation
{
  /**
   * Holds every task scheduled through postDelayed, so that shutdown can cancel them.
   */
  private final KeySet listeners=new KeySet(7);
  
  /**
   * Starts this instance unless it is finished; a repeated start is logged and ignored.
   */
  @Override
  public final void start()
  {
    if (isFinished()) return;
    // onStart runs only when setRunningStatus(10000) returns 10003, the status set by the
    // constructor; any other value is logged as a second start. An unfinished, non-pending
    // instance goes straight to onStart.
    if (isPending())
    { 
      if (setRunningStatus(10000)!=10003)
      {
        LogFacade.logTagged("Operation started twice",5,"EvtOperation");
        return;
      }
    }
    onStart();
  }
  
  /**
   * Checks if this instance has been started.
   */
  public final boolean isStarted()
  {
    // 10003 is the constructor's status, so any later status counts as started.
    int k=runState;
    return k!=10003; 
  }
  
  /**
   * Constructs a new instance
   * @param host the host to use for task management
   */
  public StartableOperation(final Context2 host)
  {
    super(host);
    setRunningStatus(10003);
  }
  
  @Override
  public final Object filterShutdownReason(int state,Object arg)
  {
    // Cancel the delayed tasks
    IIterator i=listeners.keyIterator();
    while (i.hasNext())
    {
      Runnable r=(Runnable)i.next();
      host.cancel(r);
    }
    return super.filterShutdownReason(state,arg);
  }
  
  /**
   * Hook called when this instance is started. Does nothing by default.
   */
  public  void onStart()
  {
  }

  /**
   * Chains this operation onto finishOperation, registers a {@link ConditionalTask} with the given tasks on it
   * and starts it.
   */
  public final void chain(Operation finishOperation,Runnable okRunnable,Runnable cancelRunnable)
  {
    beginChain();
    this.addDependency(finishOperation);
    // The task is posted before finishOperation.start(), so it is already registered when that
    // operation starts.
    finishOperation.postRunnable(new ConditionalTask(this,finishOperation,okRunnable,cancelRunnable));
    finishOperation.start();
  }  
 
  /**
   * Chains this operation onto finishOperation with okRunnable and the cancel handle of finishOperation.
   */
  public final void startWith(Operation finishOperation,final Runnable okRunnable)
  {
    // finishOperation must also be a Message2, else the cast throws ClassCastException.
    chain(finishOperation,okRunnable,cancelHandle2((Message2)finishOperation));
  }

  public final void postDelayed(long ms,Runnable task)
  {
    // After finish the task is neither recorded nor scheduled.
    if (isFinished()) return ;
    listeners.add(task);
    host.schedule(ms,task);
  }

  public static StopCause getHandle(StartableOperation startableOperation2)
  {
    return startableOperation2.getStopCause();
  }
}
