/*
 * Drives the client connection lifecycle: it launches the client through the launcher, opens a TCP
 * connection, handles the handshake reply, and retries with delayed reconnects and relaunches
 * before shutting down with a problem. The launching and connecting flags, together with socket
 * and handshakeConnection, block a second launch or connect while one is in flight. The static
 * accessors let ConnectTask, ConnectorImpl and the wait tasks read and change that state. Each
 * launch gets up to three reconnects, and there are up to three relaunches, each delayed 1000 ms.
 * Progress goes up in steps of 10 and ends at 1000.
 */
package prirono.playback;

import prirono.ShutdownController;
import prirono.Endpoint;
import prirono.CancelableRequest;
import prirono.TcpAddress;
import prirono.Lifecycle2;
import prirono.client.ClientSessionManager;
import prirono.client.ProtocolHandler;
import prirono.client.SessionFactory;
import prirono.client.SocketSession;
import prirono.client.problem.Problem;
import prirono.client.problem.ProblemFactory;
import prirono.osa2.listeners.PrironoLauncher;
import prirono.osa2.listeners.ProgressListener;
import prirono.IpAddress;
import prirono.util.OctoException;
import prirono.util.xml.XmlNode;
import prirono.Component;

public final class ConnectionManager extends ShutdownController {
  /**
   * Counts relaunches since startSession; once it reaches 3, relaunchAndConnect shuts down instead
   * of retrying.
   */
  private int launchAttempts = 0;

  /**
   * Counts reconnects since the last relaunch; relaunchAndConnect and startSession reset it to 0.
   */
  private int reconnectAttempts = 0;

  private boolean launching = false;

  private boolean connecting = false;

  private ClientSessionManager handshakeConnection = null;

  private SocketSession socket = null;

  /**
   * Set only when the handshake reply is prirono-deny; SocketCompletedTask reads it through
   * isDenied.
   */
  private boolean denied = false;

  /**
   * Last value sent to progressListener: 0 means nothing has been reported yet, and 1000 means the
   * end was reported.
   */
  private int progress = 0;
  
  private final SystemCore core;

  private PrironoLauncher launcher;

  public ProgressListener progressListener;

  public boolean hasWorkingConnection() {
    return (this.handshakeConnection != null) && (this.handshakeConnection.isRunning());
  }

  /**
   * Returns early with no side effects if a session already works, a handshake socket is still
   * running, or a connect is under way. Otherwise it sets connecting and leaves the outcome to
   * ConnectTask. An unparsable address shuts the manager down with a parse-error problem.
   */
  private void connectTo(String address, int port) {
    if (hasWorkingConnection()) {
      SystemCore.log("We already have a working connection.", 15, "scon");
      return;
    }
    if ((this.socket != null) && (this.socket.isRunning())) {
      SystemCore.log("We are already waiting for the handshake reply.", 15, "scon");
      return;
    }
    if (this.connecting) {
      SystemCore.log("We are already in the process of making connection.", 15, "scon");
      return;
    }
    incrementProgress();
    SystemCore.log("Making new connection.", 15, "scon");
    SystemCore.log("Tries to connect to " + address + ":" + port, 15, "scon");
    this.connecting = true;

    IpAddress parsedAddress;
    try {
      parsedAddress = new IpAddress(address);
    } catch (OctoException parsed) {
      shutdownWithReason(ProblemFactory.parseError("unparsable address was '" + address + "' (" + parsed + ")"));
      return;
    }
    // The request is created in this component's context, and its completion is handled
    // asynchronously by the callback set next.
    CancelableRequest conn = new TcpAddress(new Endpoint(parsedAddress, port)).createFor(this.context);
    
    conn.setCallback(new ConnectTask(this, conn, address, port));
  }

  /**
   * Ends progress first, then branches on the reply element name. On prirono-accept, the session
   * manager and the socket become each other's listener before start, and the core gets the
   * factory with the authid attribute (null when absent). A deny records denied and shuts down
   * with the reply's problem child if there is one, else with a retry-later problem; any other
   * element is a protocol error.
   */
  private void handleHandshakeReply(XmlNode rsp) {
    reportProgressEnd();
    if (rsp.getName().equals("prirono-accept")) {
      this.handshakeConnection = new ClientSessionManager(false, this.context);
      this.handshakeConnection.setListener((ProtocolHandler)this.socket);
      this.socket.setListener((ProtocolHandler)this.handshakeConnection);
      this.handshakeConnection.start();
      this.connecting = false;
      String authid = rsp.getAttribute("authid", null);
      this.core.setSessionFactory((SessionFactory)this.handshakeConnection, authid);
    } else if (rsp.getName().equals("prirono-deny")) {
      this.denied = true;

      if (rsp.hasChild("problem"))
        shutdownWithReason(Problem.parse(rsp, false));
      else {
        shutdownWithReason(ProblemFactory.retryLater());
      }
    } else {
      shutdownWithReason(ProblemFactory.protocolError("Expected handshake reply but got: " + rsp.toXmlString()));
    }
  }

  private void reportProgressEnd() {
    // Skips when nothing was reported (0) or the end was already sent (1000), so 1000 goes out at
    // most once per run.
    if ((this.progressListener != null) && (this.progress != 0) && (this.progress != 1000)) {
      SystemCore.log("ending progress.", 15, "scon");
      this.progress = 1000;
      this.progressListener.gotProgress(1000);
    }
  }

  /**
   * Does nothing once stopped. For example, the first three calls each schedule a reconnect after
   * 1000 ms; the fourth escalates to relaunchAndConnect, which resets the reconnect count.
   */
  private void scheduleReconnect(final String address, final int port) {
    if (isStopped()) {
      return;
    }
    incrementProgress();
    if (this.reconnectAttempts < 3) {
      this.reconnectAttempts += 1;
      SystemCore.log("Trying to re-connect in 1000 millis.", 15, "scon");
      this.context.scheduleDelayed(1000L, new ReconnectAfterWaitTask(this, address, port));
    } else {
      relaunchAndConnect();
    }
  }

  /**
   * Returns false and does nothing while a launch or connect is in progress or a session already
   * works. Otherwise it sets launching and returns true, and a ConnectorImpl bound to this manager
   * receives the launch result.
   */
  private boolean launchPrirono() {
    SystemCore.log("OctoSystem: setting up prirono system.", 15, "scon");
    if (this.launching) {
      SystemCore.log("The launcher is currently launching.", 15, "scon");
      return false;
    }
    if (this.connecting) {
      SystemCore.log("We are currently trying to make a connection to the client.", 15, "scon");
      return false;
    }
    if (hasWorkingConnection()) {
      SystemCore.log("We have a working connection already.", 15, "scon");
      return false;
    }
    this.launching = true;
    
    this.launcher.launchPrironoClient(new ConnectorImpl(this));
    
    return true;
  }

  public boolean isDenied() {
    return this.denied;
  }

  /**
   * After three relaunches it gives up: it ends progress, clears connecting and shuts down with a
   * service-shutdown problem.
   */
  private void relaunchAndConnect() {
    if (isStopped()) {
      return;
    }
    incrementProgress();
    this.reconnectAttempts = 0;
    if (this.launchAttempts < 3) {
      this.launchAttempts += 1;

      SystemCore.log("Trying to re-launsh and connect in 1000 millis.", 15, "scon");
      this.context.scheduleDelayed(1000L, new RelaunchAfterWaitTask(this));
    } else {
      reportProgressEnd();
      this.connecting = false;
      shutdownWithReason(ProblemFactory.serviceShutdown().addMessage("Socket connection shut down and could not be re-established."));
    }
  }

  public ConnectionManager(Component context, PrironoLauncher launcher, SystemCore core) {
    super(context);
    this.launcher = launcher;
    this.core = core;
  }

  /**
   * Starts again from 0 after a finished run, so a new attempt after 1000 reports 10, 20 and so
   * on. Has no effect without a listener.
   */
  private void incrementProgress() {
    if (this.progressListener != null) {
      if (this.progress == 1000) {
        this.progress = 0;
      }

      this.progress += 10;
      SystemCore.log("progress " + this.progress, 15, "scon");
      this.progressListener.gotProgress(this.progress);
    }
  }

  /**
   * These static accessors expose private state and methods to the task classes in this package
   * and add no checks of their own.
   */
  public static boolean addChild(ConnectionManager ctx, Lifecycle2 r) {
    return ctx.addChild(r);
  }

  public static boolean launchPrirono(ConnectionManager p) {
    return p.launchPrirono();
  }

  public static void retryLaunch(ConnectionManager p) {
    p.relaunchAndConnect();
  }

  public static void setConnecting(ConnectionManager p, boolean b) {
    p.connecting = b;
  }

  public static void setLaunching(ConnectionManager p, boolean b) {
    p.launching = b;
  }

  public static void setSocket(ConnectionManager p, SocketSession sock) {
    p.socket = sock;
  }

  public static SocketSession getSocket(ConnectionManager p) {
    return p.socket;
  }

  public static void connect(ConnectionManager p, String ipp, int port) {
    p.connectTo(ipp, port);
  }

  public static void reconnect(ConnectionManager p, String ipp, int port) {
    p.scheduleReconnect(ipp, port);
  }

  public static void onHandshakeReply(ConnectionManager ctx, XmlNode con) {
    ctx.handleHandshakeReply(con);
  }

  public static ClientSessionManager getHandshakeConnection(ConnectionManager p) {
    return p.handshakeConnection;
  }

  public static void updateProgress(ConnectionManager p) {
    p.incrementProgress();
  }

  /**
   * Resets both retry counters so a new session gets the full retry budget, then tries a launch
   * and ignores its boolean result.
   */
  public void startSession() {
    this.launchAttempts = 0;
    this.reconnectAttempts = 0;
    launchPrirono();
  }
}
