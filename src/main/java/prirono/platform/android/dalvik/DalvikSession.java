/*
 * Runs the protocol stack over one socket accepted from the helper process. On start it links a
 * ClientSessionManager and a SocketSession as each other's listeners, starts both, and connects
 * once the socket is ready. Exchanges the peer opens are created by DalvikSessionFactory. The
 * static accessors let DalvikConnection reach the owner's network service, port callback, message
 * sink and log receiver. They also let it set the started flag, which records whether the peer
 * asked for network events.
 */
package prirono.platform.android.dalvik;

import prirono.ByteSink;
import prirono.Lifecycle2;
import prirono.StartableOperation;
import prirono.StateListener;
import prirono.Component;
import prirono.client.ClientSessionManager;
import prirono.client.ProtocolHandler;
import prirono.client.SocketSession;
import prirono.platform.android.OctoLogMessageReceiver;
import prirono.util.Listener;
import prirono.util.OctoBuffer;

public final class DalvikSession extends StartableOperation implements SessionListener {

  public DalvikSession(Component component, ByteSink socket, NetworkStatusService networkStatusService, StateListener portCallback, Listener messageSink, OctoLogMessageReceiver logReceiver) {
    super(component);
    started = false;
    this.networkStatusService = networkStatusService;
    this.portCallback = portCallback;
    this.socket = socket;
    this.messageSink = messageSink;
    this.logReceiver = logReceiver;
    // A task built from the socket is added as a shutdown hook of this session.
    addShutdownHook(prirono.util.Tasks.newTask(socket));
  }

  public void onStart() {
    ClientSessionManager clientsessionmanager = new ClientSessionManager(false, component);
    addChild((Lifecycle2) clientsessionmanager);
    SocketSession socketsession = new SocketSession(component, new OctoBuffer(), socket, "dalviksc");
    addChild((Lifecycle2) socketsession);
    // The two parts are linked both ways before either is started.
    clientsessionmanager.setListener((ProtocolHandler) socketsession);
    socketsession.setListener((ProtocolHandler) clientsessionmanager);
    clientsessionmanager.start();
    socketsession.start();
    // Connecting waits for the socket to be ready. ClientStartTask then connects and schedules a
    // flush.
    socket.onReady(new ClientStartTask(this, clientsessionmanager));
    // Decides, by message type, which exchange serves each session the peer opens.
    clientsessionmanager.setExchangeFactory(new DalvikSessionFactory(this));
  }

  public static Listener getMessageSink(DalvikSession session) {
    return session.messageSink;
  }

  public static void setStarted(DalvikSession session, boolean b) {
    session.started = b;
  }

  public static OctoLogMessageReceiver getLogReceiver(DalvikSession session) {
    return session.logReceiver;
  }

  public static StateListener getPortCallback(DalvikSession session) {
    return session.portCallback;
  }

  public static boolean isStarted(DalvikSession session) {
    return session.started;
  }

  public static NetworkStatusService getNetworkStatusService(DalvikSession session) {
    return session.networkStatusService;
  }

  private NetworkStatusService networkStatusService;
  private StateListener portCallback;
  private ByteSink socket;
  private Listener messageSink;
  private OctoLogMessageReceiver logReceiver;
  /**
   * False until an open message sets it from its sendnwevents attribute.
   */
  private boolean started;
}
