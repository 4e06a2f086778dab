/*
 * When run, tells the listener the connection stopped. It passes a StopCause wrapping the
 * connection and the result the connection holds at run time, not at construction.
 */
package prirono.util;

import prirono.Connection;
import prirono.ConnectionListener;
import prirono.StopCause;

public class NevermindTask implements Runnable {

  public NevermindTask(ConnectionListener listener, Connection component) {
    receiver = listener;
    source = component;
  }

  public String toString() {
    return "arNevermind on " + receiver;
  }

  public void run() {
    receiver.onStopped(StopCause.wrap(source, source.getResult()));
  }

  private final ConnectionListener receiver;
  private final Connection source;
}
