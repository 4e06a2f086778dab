/*
 * Carries a shutdown code and a reason so that ChannelComponent.doShutdown can run later as a
 * queued task; toString names the reason and the target for logs.
 */
package prirono;

public class DeferredShutdown implements Runnable{
  @Override
  public void run(){
    target.doShutdown(code,reason);
  }

  @Override
  public String toString(){
    return "arShutdown("+reason+") on "+target;
  }

  public DeferredShutdown(ChannelComponent target,int code,Object reason){
    this.target=target;
    this.reason=reason;
    this.code=code;
  }

  public final ChannelComponent target;
  private final int code;
  private final Object reason;
}
