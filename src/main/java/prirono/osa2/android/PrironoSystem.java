/*
 * Builds and owns the StreamSystem core for an Android embedding, and most methods delegate to it.
 * The constructor sets up console-only logging and a minimal environment, then hands the core to a
 * component. Players created later inherit the stored attribute map and app validation string. An
 * endpoint stored by setPendingEndpoint is used only when prepare runs afterwards. close runs the
 * shutdown hook before posting a ShutdownTask to the core.
 */
package prirono.osa2.android;

import prirono.AppEnvironment;
import prirono.IndexedCollection;
import prirono.LogConfig;
import prirono.LogFacade;
import prirono.Component;
import prirono.build.BuildFlags;
import prirono.collect.util.HashMap;
import prirono.collect.util.MMapIterator;
import prirono.playback.OctoStream;
import prirono.playback.StreamPusher;
import prirono.playback.ShutdownTask;
import prirono.playback.StreamSystem;
import prirono.osa2.listeners.PrironoLauncher;
import prirono.osa2.listeners.PrironoSystemListener;
import prirono.osa2.listeners.ProblemListener;
import prirono.osa2.listeners.ProgressListener;
import prirono.platform.Platform;
import prirono.util.xml.XmlNode;

final public class PrironoSystem {

  /**
   * Null until setPendingEndpoint is called; prepare checks it to decide whether to contact the
   * core at all.
   */
  private String pendingHost;
  private int pendingPort;

  /**
   * Copied onto every new player's open attributes; it is iterated without a null check, and the
   * casts there require String keys and values.
   */
  private HashMap attributes;
  private final String appValidation;
  private PrironoLauncher launcher;
  private StreamSystem core;
  private ProblemListener problemListener;
  /**
   * May be null, in which case close skips it.
   */
  private Runnable shutdownHook;

  public void setPrironoSystemListener(final PrironoSystemListener listener) {
    core.setSystemListener(listener);
  }

  public PrironoSystem(final PrironoLauncher launcher,
      final Runnable shutdownHook,
      final HashMap attributes,
      final ProblemListener problemListener,
      final boolean stdoutLogging,
      final String appValidation) {

    this.launcher = launcher;
    this.attributes = attributes;
    this.shutdownHook = shutdownHook;
    this.appValidation = appValidation;

    // One empty XML element serves as the configuration node and also backs both IndexedCollection
    // arguments of the environment.
    final XmlNode emptyNode = new XmlNode("e");
    final AppEnvironment env = new AppEnvironment(
      "",
      null,
      "Android-SDK",
      emptyNode,
      null,
      false,
      null,
      Platform.getImpl(),
      IndexedCollection.forNode(emptyNode),
      IndexedCollection.forNodeAt(emptyNode, 1),
      Platform.getImpl(),
      Platform.getImpl(),
      null, new HashMap());

    // Console output follows the stdoutLogging argument.
    final LogConfig logConfig = new LogConfig();
    logConfig.setConsoleEnabled(stdoutLogging);
    logConfig.setFileEnabled(false);// no logging to file
    logConfig.setServerEnabled(false); // no logging to server.

    LogFacade.logEntry(logConfig);
    LogFacade.logRecord(env);

    // The problem listener is installed on the core before component.dispatch(core), and it is
    // also kept here so getProblemListener can return it.
    final Component component = Component.create(env, "cpctrl", 256);
    core = new StreamSystem(component);
    core.setProblemListener(problemListener);
    this.problemListener = problemListener;
    component.dispatch(core);
  }

  public void setPendingEndpoint(final String host, final int port) {
    pendingHost = host;
    pendingPort = port;
  }

  /**
   * Creates the player in the core, copies each attribute map entry as an open attribute, then
   * sets the app validation. All of this happens before the caller receives the wrapper.
   */
  public final StreamPlayer createStreamPlayer(final String id) {
    final OctoStream stream = core.createPlayer(id);

    for (MMapIterator iter = attributes.iterator(); iter.hasNext();) {
      stream.setOpenAttribute((String) iter.key(), (String) iter.value());
    }

    LogFacade.logMessage("Setting app validation when creating stream player in OSA", 20, "DEBUG");
    stream.setAppValidation(appValidation);
    return new StreamPlayer(stream);
  }

  public final StreamPusher createStreamPusher(
      final String streamUrl,
      final String trustedPoolsSettings,
      final String caches) {
    return core.createPusher(streamUrl, trustedPoolsSettings, caches);
  }

  /**
   * Does nothing unless setPendingEndpoint was called first with a non-null host; timeOut and
   * upnpServiceName are passed through unchanged.
   */
  public void prepare(final long timeOut, final String upnpServiceName) {
    if (null != pendingHost) {
      core.prepare(pendingHost, pendingPort, timeOut, upnpServiceName);
    }
  }

  public void addPlayerNameAndVersion(final String playerName,
      final String playerUiVersion,
      final String playerVersion) {
    // Registers the player with the literal "url" and two false flags as fixed extra arguments.
    core.addPlayer(playerName, playerUiVersion, playerVersion, "url", false, false);
  }

  public void open() {
    core.open(launcher);
  }

  public void setStartupListener(final ProgressListener startupListener) {
    core.setProgressListener(startupListener);
  }

  /**
   * The shutdown hook runs on the caller's thread before the task is queued. doneHook is not run
   * here; it is handed to the ShutdownTask.
   */
  public void close(final Runnable doneHook) {
    if (null != shutdownHook) {
      shutdownHook.run();
    }
    core.post(new ShutdownTask(core, doneHook));
  }

  public final String version() {
    return BuildFlags.VERSION;
  }

  public String platformIdentificationInBase64() {
    return StreamSystem.getSystemInfo();
  }

  public ProblemListener getProblemListener() {
    return problemListener;
  }

  public static final String ANDROID_AKAMAI_PLAYER = "androidakamaiplayer";
  public static final String MEDIA_PLAYER_NATIVE = "androidmediaplayer";
  public static final String ANDROID_NEXSTREAMING_PLAYER = "androidnexstreamingplayer";

}
