package prirono.client;

import prirono.Check;
import prirono.Component;
import prirono.LogFacade;
import prirono.StartableOperation;
import prirono.client.problem.Problem;
import prirono.client.problem.ProblemFactory;
import prirono.collect.util.HashMap;
import prirono.collect.util.MapCollection;
import prirono.util.AttributeParser;
import prirono.util.SequenceCounter;
import prirono.util.xml.AttributeSource;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;

/**
 * The session manager splits the xml communication with the remote end
 * between several sessions, told apart by their id attribute.
 * 
 */
public final class ClientSessionManager extends StartableOperation implements ChannelReceiver, NodeTransport, ProtocolConstants {
  private ExchangeFactory             exchangeFactory;
  private ProtocolHandler             listener;

  /**
   * A single counter shared by all managers in the process, so each generated id is label plus a
   * new number, such as "m5".
   */
  private static final SequenceCounter idGenerator    = new SequenceCounter(0L);

  private final HashMap               sessions       = new HashMap();

  final private String                label;

  /**
   * Adding the session as a child ties its lifetime to the manager. Reusing an id replaces the
   * earlier map entry.
   */
  private void registerSession(SessionHandler session, String id) {
    addChild(session);
    sessions.put(id, session);
  }
  
  public ClientSessionManager(boolean client, Component context) {
    super(context);
    // Ids created by a client manager start with "m" and others with "s", so the two kinds never
    // collide. Log lines use the same prefix.
    this.label = client ? "m" : "s"; //$NON-NLS-1$ // $NON-NLS-2$
  }

  @Override
  public final void handleNode(XmlNode node) {
    if (shouldLog(false, node)) {
      LogFacade.logMessage(label + " received:\n" + node.toPrettyString(), //$NON-NLS-1$
                           15, "xmlcon");
    }

    String id = AttributeParser.getStringOr((AttributeSource) node, "id", (String) null); //$NON-NLS-1$
    // A node without an id ends the whole manager, not just one session.
    if (id == null) {
      shutdown(ProblemFactory.protoError("no id attribute")); //$NON-NLS-1$
      return;
    }

    // first we check to see if we already have a channel for this
    // id
    SessionHandler session = (SessionHandler)sessions.get(id);
    // Known ids go straight to their session, which handles its own open and close commands.
    if (session != null) {
      session.onNode(node);
      return;
    }

    // we got a packet for a new session id
    String cmd = node.getAttribute("cmd", (String) null); //$NON-NLS-1$
    // it should be a new session packet
    if ("open".equals(cmd)) { //$NON-NLS-1$
      Exchange transport = null;
      String type = node.getAttribute("type", (String) null); //$NON-NLS-1$
      // A new session needs both a type and a factory. The factory receives the open node under
      // NODE_KEY.
      if ((type != null) && (exchangeFactory != null)) {
        HashMap sessionParam =  new HashMap();
        sessionParam.put(ExchangeFactory.NODE_KEY, node);
        transport = exchangeFactory.createExchange(type, sessionParam);
        if (transport != null) {
          registerSession(new ClientSession(this, id, transport, node), id);
          return;
        }
      }

      // With no type, no factory or no matching exchange, this replies close with an unknownType
      // problem, and nothing is registered.
      XmlNode msg = new XmlNode("e") //$NON-NLS-1$
          .setAttribute("id", id) //$NON-NLS-1$
          .setAttribute("cmd", "close"); //$NON-NLS-1$ //$NON-NLS-2$
      Problem.attachTo(msg, ProblemFactory.unknownType(type));
      sendNode(msg);
      return;
    }

    // Packets for ids that are neither known nor opening are logged and dropped, for example late
    // ones after an id was unregistered.
    LogFacade
        .logMessage("Recieved xml for unknown session " + id + "; ignores it.", //$NON-NLS-1$ // $NON-NLS-2$
                   10, "xmlcon");

    return;
  }

  /** The connection to the remote end is up: starts the manager unless it already runs. */
  public final void connect() {
    if (!isStarted()) start();
  }

  public final void scheduleFlush() {
    // The task is still scheduled when the manager has not started, and only the assertion is
    // logged.
    if (!isStarted()) {
      Check.logAssertion(false,
          "prirono.client.xml.exchange.XmlSessionFactoryExchangeFromXmlExchange.java(XmlSessionFactoryExchangeFromXmlExchange.java:78)");
    }
    executor.schedule(new RunAllSessionsTask(this));
  }
  
  public final void unregisterSession(String id) {
    LogFacade.logMessage(label + " unregisters session " + id, 
                         15, "xmlcon"); //$NON-NLS-1$
    sessions.remove(id);
  }

  /** Forgets the sessions once the connection is gone. */
  public final void dispose() {
    sessions.clear();
  }

  public final void setExchangeFactory(ExchangeFactory factory) {
    this.exchangeFactory = factory;
  }

  public final void sendNode(XmlNode node) {
    if (shouldLog(true, node)) {
      LogFacade.logMessage(label + " send:\n" + node.toPrettyString(), //$NON-NLS-1$
                           15, "xmlcon");
    }
    // setListener must have been called before the first send, or this throws
    // NullPointerException.
    listener.handleNode(node);
  }

  /**
   * Create a new session
   */
  @Override
  public final Exchange createSession(String type, MapCollection options) {
    // Sessions opened from this side get a generated id and are registered before the caller sees
    // them.
    String id = label + idGenerator.next();
    XmlConnection transport = new XmlConnection(this, type, id);
    registerSession(transport, id);
    return transport;
  }

  static public HashMap getSessions(ClientSessionManager sessionManager) {
    return sessionManager.sessions;
  }

  public void setListener(ProtocolHandler listener) {
    this.listener = listener;
  }

  public boolean shouldLog(boolean outgoing, XmlNodeView node) {
    // Always false, so the send and receive logging in this class never runs.
    return false;
  }
}
