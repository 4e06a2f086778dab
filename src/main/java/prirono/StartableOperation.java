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
    return runState!=10003; 
  }
  
  /**
   * Constructs a new instance
   * @param host the host to use for task management
   */
  /** The context this operation runs on (the host, under the name the sessions use). */
  public final Component component;

  public StartableOperation(final Component host)
  {
    super(host);
    this.component = host;
    setRunningStatus(10003);
  }
  
  @Override
  public final Object filterShutdownReason(int state,Object arg)
  {
    // Cancel the delayed tasks
    IIterator i=listeners.keyIterator();
    while (i.hasNext())
    {
      host.cancel((Runnable)i.next());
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
    chain(finishOperation,okRunnable,cancelHandle((Message2)finishOperation));
  }

  public final void postDelayed(long ms,Runnable task)
  {
    // After finish the task is neither recorded nor scheduled.
    if (isFinished()) return ;
    listeners.add(task);
    host.schedule(ms,task);
  }

  /** The id of a reference taken with addReference that still holds off completion, or null. */
  private Object reference;
  /** The value the operation produced, if it produced one besides its status. */
  private Object result;

  /** Runs r once this operation has finished (at once if it has). */
  public final void whenDone(Runnable r)
  {
    registerCompleted(r);
  }

  public final boolean isDone()
  {
    return isFinished();
  }

  /** Stops the operation with the cause. */
  public void stop(StopCause cause)
  {
    shutdownWithStatus(cause);
  }

  /** Still running: not shut down yet. */
  public final boolean isPending()
  {
    return isRunning();
  }

  /** Ended with normal completion (40001). */
  public final boolean isSuccessful()
  {
    return getCode()==40001;
  }

  public final boolean isSucceeded()
  {
    return isSuccessful();
  }

  /**
   * True when the operation ended by completing (40001), so that its waiting is over and what
   * it produced is to be handed on.
   */
  public final boolean isCancelled()
  {
    return isSuccessful();
  }

  /** The stop cause that objects depending on this operation are stopped with. */
  public final StopCause getStopCause()
  {
    return getChildStatus();
  }

  public final StopCause currentStatus()
  {
    return getChildStatus();
  }

  /** Marks a chained operation as started; it goes on when the operation it waits for ends. */
  public final void beginChain()
  {
    if (runState==10003) setRunningStatus(10000);
  }

  /** The operation is stopped together with this one. */
  public final void addDependency(Operation operation)
  {
    addChild(operation);
  }

  /** A task that stops this operation with the status of the given one. */
  public final Runnable cancelHandle(Message2 operation)
  {
    return new DeferredShutdownWithStatus(this, null, operation, "chained");
  }

  /** Holds off completion until finish; false if this is stopped already. */
  public final boolean addReference(Object id)
  {
    if (reference!=null || !addPreventor(id)) return false;
    reference = id;
    return true;
  }

  /** Ends the operation with the status; false if it had ended already. */
  public final boolean finish(ChannelOptions status)
  {
    boolean done = shutdownWithReason(status);
    Object id = reference;
    if (id!=null)
    {
      reference = null;
      allowShutdown(id);
    }
    return done;
  }

  /** Ends the operation with the status code. */
  public final boolean finish(int code)
  {
    return finish(ShutdownReasons.of(code));
  }

  /** Ends the operation as failed, with the problem as its result. */
  public final void fail(prirono.client.problem.Problem problem)
  {
    this.result = problem;
    finish(40099);
  }

  /** Hands a problem on: an operation keeps it as its result for whoever waits on it. */
  public void reportProblem(prirono.client.problem.Problem problem)
  {
    fail(problem);
  }

  /** Ends the operation successfully with the value it produced. */
  public final void setResult(Object value)
  {
    this.result = value;
    finish(Status2.COMPLETED);
  }

  @Override
  public final Object getResult()
  {
    return result != null ? result : getReason();
  }

  public static StopCause getHandle(StartableOperation startableOperation2)
  {
    return startableOperation2.getStopCause();
  }
}
