/*
 * When run, checks whether the given XmlConnection is still open. If it is, the task sends a close
 * node for the id through the session manager, with the problem taken from the connection's
 * context attached. If the connection is no longer open, it sends nothing.
 */
package prirono.client;

import prirono.client.problem.Problem;
import prirono.util.xml.XmlNode;

public class CloseIfOpenTask implements Runnable {
  public final XmlConnection unit;
  private final String id;
  private final ClientSessionManager registry;

  public CloseIfOpenTask(XmlConnection unit, String id, ClientSessionManager registry) {
    this.unit = unit;
    this.id = id;
    this.registry = registry;
  }

  @Override
  public void run() {
    if (XmlConnection.isOpen(unit)) {
      final XmlNode msg = new XmlNode("e") //$NON-NLS-1$
        .setAttribute("id", "" + id) //$NON-NLS-1$ //$NON-NLS-2$
        .setAttribute("cmd", "close"); //$NON-NLS-1$ //$NON-NLS-2$
      Problem.attachTo(msg, Problem.fromContext(unit, true));
      registry.sendNode(msg);
    }
  }

}
