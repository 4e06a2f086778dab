/*
 * Performs one blocking accept and reports it to a ListenResult. While that result stays open, it
 * then re-arms the listening socket with onDone, so accepts repeat one at a time.
 */
package prirono;

import java.io.IOException;

public final class AcceptTask extends BlockingOperation
{
  @Override
  public ChannelOptions computeResult()
  {
    try{
      accepted=serverSocket.accept();
    }catch(IOException e){
      LogFacade.logAt(e,"While accepting on "+serverSocket,10,"osf2tcp");
      // An accept failure is logged and turned into a text status with code 40102 instead of
      // propagating.
      return ShutdownReasons.textReason(40102,e.getMessage());
    }
    return Status2.OK;
  }

  @Override
  public void onFinished()
  {
    if(isCancelled()){
      if(accepted!=null)
        listenResult.offer(null,accepted);
    }else{
        if (accepted != null) accepted.shutdownWithStatus(currentStatus());
        listenResult.handleEvent(this,"accept");
    }
    // Re-registering only while the result is open lets a closed listener end the accept cycle.
    if(listenResult.isOpen())
      serverSocket.registerAccept(onDone);
  }
  
  public ByteSink accepted;
  public final ListeningSocket serverSocket;
  public final ListenResult listenResult;
  public final Runnable onDone;
  public AcceptTask(ListenResult listenResult,ListeningSocket serverSocket,Runnable onDone,String threadName)
  {
    super(listenResult.getContext(),threadName);
    this.listenResult=listenResult;
    this.serverSocket=serverSocket;
    this.onDone=onDone;
    bindTo(listenResult);
  }
}
