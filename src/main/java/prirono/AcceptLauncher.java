/*
 * Starts a blocking accept on a listening socket: run arms the socket with this launcher as its
 * listener and hands the accept to a new AcceptTask.
 */
package prirono;

public class AcceptLauncher implements Runnable
{
  public AcceptLauncher(ListenRunner server,ListenResult result)
  {
    this.server=server;
    this.owner=result;
    String prefix="Accept ";
    threadName=prefix+server.socket.getLocalAddress();
  }
  
  @Override
  public void run() {
    server.socket.setOps(1);
    server.socket.setListener(this);
    new AcceptTask(owner,server.socket,this,threadName).start();
  }

  public final ListenRunner server;
  private final ListenResult owner;
  public final String threadName;
}
