/*
 * The listener that ClientSession installs on its Exchange. An outgoing node gets the session id
 * set on it and is sent through the session manager. A close node from local code is not sent; it
 * shuts the session down with an internal error instead.
 */
package prirono.client;

import prirono.client.problem.ProblemFactory;
import prirono.util.xml.XmlNode;

public class SessionNodeForwarder implements ProtocolHandler {
  public final ClientSession session;

  public SessionNodeForwarder(ClientSession session) {
    this.session = session;
  }

  @Override
  public void handleNode(XmlNode node) {
    if ("close".equals(node.getAttribute("cmd", (String) null))) { //$NON-NLS-1$ //$NON-NLS-2$
      // the client code should not send close
      ClientSession.shutdownWithReason(session,
               ProblemFactory.localInternalError("User should not send a close node")); //$NON-NLS-1$
      return;
    }
    // Overwrites any id the node already carries, so a node can only go out under this session's
    // id.
    node.setAttribute("id", ClientSession.getId(session) + ""); //$NON-NLS-1$ //$NON-NLS-2$
    ClientSession.getManager(session).sendNode(node);
  }
}
