/*
 * When run, drains an open PrefixDispatcher and, if drain returns something, calls isBound with
 * code 40120.
 */
package prirono;

public final class ConnectionTimeoutCheck implements Runnable{
  public ConnectionTimeoutCheck(PrefixDispatcher connection){
    this.connection=connection;
  }

  @Override
  public void run(){
    if(connection.isOpen() && PrefixDispatcher.drain(connection,true)!=null){
      PrefixDispatcher.isBound(connection,40120);
    }
  }

  public final PrefixDispatcher connection;
}
