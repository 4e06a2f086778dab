/*
 * Drives one link to a helper process started from the data directory. On start it checks for a
 * marker file, adds and starts a ConnectTask2 server child, and registers ProcessLauncher to run
 * when that server completes. ProcessLauncher, SocketCallback and PortCallback reach back into
 * this object through the static accessors, which read and write its private fields. A session
 * reports its port through portListener, which stores it in osaPort and then runs the completion
 * handler. signalAndStopMT first fires messageSink so that connections send a shutdown command,
 * and it schedules the stop itself after a delay.
 */
package prirono.platform.android.dalvik;

import java.io.File;

import prirono.ChannelOptions;
import prirono.ConnectTask2;
import prirono.IdSource;
import prirono.IpAddress;
import prirono.Lifecycle2;
import prirono.Message2;
import prirono.StartableOperation;
import prirono.StateListener;
import prirono.Component;
import prirono.platform.android.OctoLogMessageReceiver;
import prirono.util.Listener;

public final class DalvikClientManager extends StartableOperation implements PrironoClientIntf {

  public static boolean shutdownWith(DalvikClientManager owner, Message2 message, String text) {
    return owner.shutdownFromWithMessage(message, text);
  }

  /**
   * osaPort stays 0 until a session reports a port. messageSink collects a shutdown-command task
   * from each DalvikConnection built later.
   */
  public DalvikClientManager(Component component, String dataDir, Runnable completionHandler, NetworkStatusService networkStatusService, OctoLogMessageReceiver logReceiver) {
    super(component);
    osaPort = 0;
    launchTask = new ProcessLauncher(this);
    portListener = new PortCallback(this);
    this.dataDir = dataDir;
    this.completionHandler = completionHandler;
    this.networkStatusService = networkStatusService;
    messageSink = new Listener(true);
    this.logReceiver = logReceiver;
  }

  public void onStart() {
    File file = new File(dataDir);
    // The marker file must exist before anything starts. Without it the manager shuts down with
    // code 40039, and no server or process is created.
    if (!new File(file, "AllFilesCopied").exists()) {
      shutdownWithCode(40039);
      return;
    }
    IdSource idsource = ConnectTask2.createIdSource(7137, 300, 20);
    addChild(server = new ConnectTask2(component.getBridge(), IpAddress.LOCAL_HOST, idsource, false, true));
    server.start();
    // launchTask is registered after start and runs once the server task completes.
    // ProcessLauncher then inspects the server's state.
    server.registerCompleted(launchTask);
  }

  public static StateListener getPortListener(DalvikClientManager owner) {
    return owner.portListener;
  }

  public static Runnable wrapCommand(DalvikClientManager owner, ChannelOptions reason) {
    return owner.runnableFor(reason);
  }

  public static String getDataDir(DalvikClientManager owner) {
    return owner.dataDir;
  }

  public void registerCompletionHandler(Runnable runnable) {
    registerCompleted(runnable);
  }

  public static Runnable getCompletionHandler(DalvikClientManager owner) {
    return owner.completionHandler;
  }

  /**
   * Gives 0 until PortCallback has stored the port taken from an open message.
   */
  public int getOsaPort() {
    return osaPort;
  }

  public static boolean shutdownWithCode(DalvikClientManager owner, int code) {
    return owner.shutdownWithCode(code);
  }

  public static void scheduleTask(DalvikClientManager owner, long delay, Runnable runnable) {
    owner.postDelayed(delay, runnable);
  }

  public static OctoLogMessageReceiver getLogReceiver(DalvikClientManager owner) {
    return owner.logReceiver;
  }

  /**
   * The stop is scheduled with scheduleMT as a SignalStopTask. That task does the two steps: it
   * fires the sink, then stops after a delay.
   */
  public void signalAndStopMT(String reason) {
    component.scheduleMT(new SignalStopTask(this, reason));
  }

  public static void setOsaPort(DalvikClientManager owner, int port) {
    owner.osaPort = port;
  }

  public static Listener getMessageSink(DalvikClientManager owner) {
    return owner.messageSink;
  }

  public static boolean addChild(DalvikClientManager owner, Lifecycle2 child) {
    return owner.addChild(child);
  }

  public static NetworkStatusService getNetworkStatusService(DalvikClientManager owner) {
    return owner.networkStatusService;
  }

  public static ConnectTask2 getServer(DalvikClientManager owner) {
    return owner.server;
  }

  /**
   * Running is checked first, so the result is 0 while running, 1 if not running but in error, and
   * 2 in any other state.
   */
  public int status() {
    short status;
    if (isRunning())
      status = 0;
    else if (isError())
      status = 1;
    else
      status = 2;
    return status;
  }

  private ConnectTask2 server;
  private final Runnable launchTask;
  private int osaPort;
  private final StateListener portListener;
  private final String dataDir;
  /**
   * Run by PortCallback right after it stores the reported port, so the handler can read
   * getOsaPort.
   */
  private Runnable completionHandler;
  private NetworkStatusService networkStatusService;
  private Listener messageSink;
  private OctoLogMessageReceiver logReceiver;
}
