/*
 * Moves an open TCP channel to the selector configured for it, in two runs. The first run queues
 * this task on the destination selector; the second wraps the channel in a new TcpSocket there and
 * delivers it to the MoveReceiver under key.
 */
package prirono;

import java.io.IOException;
import java.util.Objects;

import prirono.util.OctoBuffer;
import prirono.util.Tasks;

public class SocketMoveTask implements Runnable{
  public final TcpSocket socketWrapper;
  @Override
  public void run() {
    // The destination is looked up by the socket's config and must share the socket's net factory.
    TcpSelector destSelector=(TcpSelector)component.lookup(TcpSocket.getSystem(socketWrapper).config);
    if(destSelector==null){
      LogFacade.logMessage("Move failed: Dest factory is null. Src is "+TcpSocket.getSystem(socketWrapper).netFactory,10,"TcpSel");
      abortMove();
      return;
    }
    if(destSelector.netFactory != TcpSocket.getSystem(socketWrapper).netFactory){
      LogFacade.logMessage("Cannot move from "+TcpSocket.getSystem(socketWrapper).netFactory+" to "+destSelector.netFactory,5,"TcpSel");
      abortMove();
      return;
    }
    // pendingRegister is cleared here, so the next run takes the delivery branch; unregisterTask
    // is submitted in both runs.
    if(pendingRegister) {
      TcpSelector.enqueue(destSelector,this);
      pendingRegister=false;
      component.scheduleImmediate(unregisterTask);
    } else {
      component.post(unregisterTask);
      TcpSocket newTcpSocket;
      try{
        newTcpSocket=new TcpSocket(Objects.requireNonNull(destSelector),TcpSocket.getChannel(socketWrapper),true);
      }
      catch(IOException e){
        LogFacade.logAt(e,"Move failed: could not create new socket wrapper",12,"TcpSel");
        abortMove();
        return;
      }
      selector.deliver(key,newTcpSocket);
    }
  }

  public SocketMoveTask(TcpSocket wrapper,Component component,MoveReceiver receiver,OctoBuffer key) {
    this.socketWrapper=wrapper;
    this.component=component;
    this.selector=receiver;
    this.key=key;
    this.pendingRegister=true;
    this.unregisterTask=Tasks.newTask(TcpSocket.getChannel(wrapper));
  }

  /**
   * Each failure shuts the channel and still delivers a NullChannel with the old endpoints, so the
   * receiver gets an answer for key.
   */
  private void abortMove() {
    TcpSocket.getChannel(socketWrapper).shutdown();
    selector.deliver(key,new NullChannel(component,ChannelStates.DEFAULT,
                                         socketWrapper.getLocalEndpoint(),socketWrapper.getRemoteEndpoint()));
  }

  public boolean pendingRegister;
  private final Component component;
  public final Runnable unregisterTask;
  private final MoveReceiver selector;
  private final OctoBuffer key;
}
