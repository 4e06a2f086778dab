/*
 * Defers shutting a ChannelComponent down, based on another component's status message, until run,
 * and logs first when a log tag was given.
 */
package prirono;

public class DeferredShutdownWithStatus implements Runnable{
  @Override
  public void run(){
    // A null logTag skips the log line but never the shutdown.
    if(logTag!=null)
      LogFacade.logMessage("Shutsdown "+target+" because "+status+" shutdown with status "+status.getStatus(),15,logTag);
    target.shutdownFromWithMessage(status,reason);
  }

  @Override
  public String toString(){
    return "arShutdownWithStatusOf("+status+") on "+target;
  }

  public DeferredShutdownWithStatus(ChannelComponent target,String logTag,Message2 status,String reason){
    this.target=target;
    this.logTag=logTag;
    this.status=status;
    this.reason=reason;
  }

  private final String reason;
  public final ChannelComponent target;
  private final Message2 status;
  private final String logTag;
}
