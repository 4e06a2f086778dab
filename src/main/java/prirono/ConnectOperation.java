package prirono;

import java.io.IOException;

/**
 * Binds a channel to a {@link TcpSelector} and runs the registered tasks once the operation completes or fails.
 */
public abstract class ConnectOperation extends SocketHandler implements Key
{
  /** 
   * The result of the operation, null while it is pending
   */
  public ChannelOptions result=null;
  
  /**
   * The selector which this instance attaches to.
   */
  public final TcpSelector owner;
   
  private final RunnableRegistry queue= new RunnableRegistry();
  
  /**
   * The channel that this object is binding for
   */
  private final RegistrableChannel handle;
  
  /**
   * The registration of the channel with the selector, null if not registered.
   */
  public SelectionHandle binding;

  @Override
  public final void applyInterest(int mask)
  {
    // Does nothing while binding is null. wakeSelectorOf is skipped while owner.inSelect is set.
    SelectionHandle k=binding;
    if (k!=null)
    {
      k.setInterestOps(mask);
      if (!owner.inSelect) TcpSelector.wakeSelectorOf(owner);
    }
  }  

  /** 
   * Puts the channel in non-blocking mode, adds this instance to the selector and registers the channel with it.
   * @param activeSelector   the selector to use
   * @param acceptingKey     the channel of the operation
   */ 
  public ConnectOperation(TcpSelector activeSelector,final RegistrableChannel acceptingKey) throws IOException
  {
    super(activeSelector.host);
    this.owner=activeSelector;
    this.handle=acceptingKey;
    acceptingKey.setBlocking(false);
    

    synchronized(activeSelector.selectLock)
    {
      // Once the selector reports selecting, the channel is closed and ClosedException is thrown,
      // so the caller never gets an instance.
      if (activeSelector.selecting)
      {
        // close the channel as it cannot be registered
        acceptingKey.close();
        throw new ClosedException();
      }
      // This is added to registered under selectLock before the channel is registered. complete
      // removes it under the same lock.
      activeSelector.registered.add(this);
      // Without a wakeup handle the channel is not registered and binding stays null, so
      // applyInterest then does nothing.
      if (TcpSelector.getWakeupHandle(activeSelector)!=null) 
      {
        if (!activeSelector.inSelect) TcpSelector.getWakeupHandle(activeSelector).wakeup();
        SelectionHandle sel=acceptingKey.register(TcpSelector.getWakeupHandle(activeSelector));
        binding=sel;
        if (sel==null)
        {
          activeSelector.registered.remove(this);
          acceptingKey.close();
          throw new ClosedException();
        }
        sel.setAttachment(this);
      }
    }
  }
  
   /**
    * Gets the result of the operation, null while it is pending.
    */
   @Override
   public final Object getResult()
   {
     return result;
   }

   /**
    * Checks if the operation is pending
    * <p>
    * @return true if there is no result yet.
    */
   @Override
   public final boolean isPending()
   {
     return result==null;
   }

   /**
    * Always false
    * @see prirono.SocketHandler#isClosed()
    */
   @Override
   public final boolean isClosed()
   {
     return false;
   }
   
   /**
    * Checks if this operation has a result. 
    * @return true iff this instance has a result
    */
   @Override
   public final boolean isFinished()
   {
     return result!=null;
   }

   @Override
   final public void handleEvent(StopCause cause)
  {
    complete(cause);
  }
   
   /**
    * Add a task to be run after the operation has completed or failed
    */
   @Override
   final public boolean postRunnable(final Runnable eventHandler)
   {
     return queue.addRunnable(eventHandler);
   }
   
   /**
    * Removes a task from the registered ones
    * @param t the task to remove
    * @return the value returned by the registry
    */
   @Override
   public final boolean postRunnableFirst(final Runnable t)
   {
     return queue.removeRunnable(t);
   }

   /**
    * Sets the result if none is set yet, releases the registration and the channel and runs the registered tasks
    */
   final public void complete(ChannelOptions handlerInfo)
   {
     // Only the first result is kept. Later calls return before any cleanup, so the tasks are not
     // run again from here.
     if (result!=null) return;
     result=handlerInfo;
     // Cleanup order: leave the selector's registered set under selectLock, close this handler,
     // cancel the registration, close the channel. The tasks run last and see the result already
     // set.
     synchronized(owner.selectLock)
     {
        owner.registered.remove(this);
     }
     close();
     if (binding!=null) binding.cancel();
     handle.close();
     // Now run any registered tasks.
     queue.run();
   }

   /** Completes the operation with the given status (a ChannelOptions, or a text with 40025). */
   public final void shutdown(final Object status)
   {
     complete(status instanceof ChannelOptions ? (ChannelOptions) status : ShutdownReasons.textReason(40025, String.valueOf(status)));
   }

   /** Closes the operation with the given status, as shutdown. */
   public final void close(final Object status)
   {
     shutdown(status);
   }

   /** Sets the read handler; null unsets it. */
   public final void setObserver(final Observer2 handler)
   {
     if (handler==null) deregisterRead(null);
     else registerRead(handler);
   }

   /** Sets the write handler; null unsets it. */
   public final void setHandler(final Handler2 handler)
   {
     if (handler==null) deregisterWrite(null);
     else registerWrite(handler);
   }

   /**
    * Cancels the current registration, registers the channel again and restores the interest set.
    */
   public final void reregister()
   {
     SelectionHandle k=binding;
     // The old registration is cancelled before registering again. If the new one is null, binding
     // becomes null and the interest set is not restored.
     if (k!=null) k.cancel();
     SelectionHandle sel=handle.register(TcpSelector.getWakeupHandle(owner));
     binding=sel;
     if (sel!=null)
     {
       sel.setAttachment(this);
       binding.setInterestOps(getInterestOps());
     }
   }
   
   @Override
   public final int getStatusCode()
   {
     // Returns 10000 while pending. Once finished, the code comes from the result's getTimeout.
     return result==null?10000:result.getTimeout();
   }
   
   @Override
   public final String getStatus()
   {
     // Returns "Running" while pending, else the string form of the result's getSelf.
     return result==null?"Running":result.getSelf().toString();
   }

   /**
    * Checks if the task queue is done.
    */
   @Override
   public final boolean isQueueEmpty()
   {
     return queue.isDone();
   }
  
  /**
   * Sets the result for code 40036 even if one is already set, then runs the tasks. The
   * registration and the channel are left as they are.
   */
  public final void fail()
  {
    this.result=ShutdownReasons.reasonForCode(40036);
    queue.run();
  }
}
