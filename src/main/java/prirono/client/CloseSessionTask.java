/*
 * Shutdown hook that ClientSession registers. It sends a close node for the session id and marks
 * that a close was requested. It unregisters the id at once only if the remote close has already
 * arrived; otherwise ClientSession.onNode does it when that close comes in.
 */
package prirono.client;

import prirono.client.problem.Problem;
import prirono.util.xml.XmlNode;

public class CloseSessionTask implements Runnable {
  private final String id;
  public final ClientSession session;
  private final ClientSessionManager router;

  public CloseSessionTask(ClientSession session, String id, ClientSessionManager router) {
    this.session = session;
    this.id = id;
    this.router = router;
  }

  @Override
  public void run() {
    final XmlNode msg = new XmlNode("e") //$NON-NLS-1$
        .setAttribute("id", "" +id) //$NON-NLS-1$ //$NON-NLS-2$
        .setAttribute("cmd", "close"); //$NON-NLS-1$ //$NON-NLS-2$
    Problem.attachTo(msg, Problem.fromContext(session, !router.isStarted()));
    router.sendNode(msg);
    // Set before the isClosed check, so a remote close that is handled later still unregisters the
    // id.
    ClientSession.setCloseRequested(session, true);
    if (ClientSession.isClosed(session)) {
      router.unregisterSession(id);
    }
  }

}
