package prirono.client;

import prirono.ChannelOptions;
import prirono.LogFacade;
import prirono.StartableOperation;
import prirono.client.problem.Problem;
import prirono.client.problem.ProblemFactory;
import prirono.util.xml.XmlNode;

/**
 * One logical session among those sharing a manager, told apart by id.
 */
public final class ClientSession extends StartableOperation implements SessionHandler {
  private boolean               closed         = false;
  private boolean               closeRequested = false;
  private final ProtocolHandler listener       = new SessionNodeForwarder(this);
  private Exchange              transport;
  private String                id;
  private ClientSessionManager  manager;

  /**
   * Create a new session and hand it the first xml.
   * 
   * @param manager the session manager used to register into and to send xml
   *                packets
   * @param id the identifier of the new session
   * @param transport the communication channel used by this object
   * @param first the first packet
   */
  public ClientSession(ClientSessionManager manager,
                       String id, 
                       Exchange transport, 
                       XmlNode first) {
    super(manager.getOwner());
    this.transport = transport;
    // The listener is set before the first message is delivered, so nodes the transport sends
    // while handling it already reach the manager.
    transport.setListener(listener);
    this.id = id;
    this.manager = manager;
    // The transport stops along with the session, and stopping sends a close to the remote end.
    addChild(transport);
    addShutdownHook(new CloseSessionTask(this, id, manager));
    // The open node itself is the transport's first message.
    this.transport.onMessage(first);
  }

  @Override
  public void onReady() {
  }

  @Override
  public void onNode(final XmlNode node) {
    // After the remote close, later packets for this id are logged and dropped.
    if (closed) {
      LogFacade.logMessage(
          "We received a packet from remote after a was closed", //$NON-NLS-1$
          10, "xmlcon"); //$NON-NLS-1$
      return;
    }
    final String cmd = node.getAttribute("cmd", (String) null); //$NON-NLS-1$
    if ("close".equals(cmd)) { //$NON-NLS-1$
      Problem prob = Problem.parse(node, false);
      shutdown(prob != null ? prob
          : ProblemFactory.GENERIC);
      closed = true;
      // The id is freed only when both sides have closed. If our close has not been sent yet,
      // CloseSessionTask frees it.
      if (closeRequested) {
        manager.unregisterSession(id);
      }
    } else if ("open".equals(cmd)) { //$NON-NLS-1$
      // An open arriving for an id that already exists is a protocol error and ends this session.
      shutdown(ProblemFactory
                .protoError("Remote send a second open packet")); //$NON-NLS-1$
    } else {
      // it must be xml data
      transport.onMessage(node);
    }
  }

  /**
   * Shuts the session down with the given problem and returns the result of shutdown.
   */
  public static boolean shutdownWithReason(final ClientSession session, final ChannelOptions problem) {
    return session.shutdownWithReason(problem);
  }

  static public ClientSessionManager getManager(ClientSession session) {
    return session.manager;
  }

  static public boolean isClosed(ClientSession session) {
    return session.closed;
  }

  static public void setCloseRequested(ClientSession session, boolean closeRequested) {
    session.closeRequested = closeRequested;
  }

  static public String getId(ClientSession session) {
    return session.id;
  }
}
