package prirono.platform.android.dalvik;

import prirono.Component;
import prirono.AppEnvironment;
import prirono.IndexedCollection;
import prirono.collect.util.HashMap;
import prirono.platform.Platform;
import prirono.platform.android.OctoLogMessageReceiver;
import prirono.util.xml.XmlNode;

/**
 * Starts the client installed in a working directory, in a component of its own.
 */
public final class PrironoClientCreator {
  private PrironoClientCreator() {
  }

  /**
   * @param workingDir the directory the client is installed in
   * @param onOsaPort runs when the client reports its port
   * @param networkStatus the device's network, passed on to the client
   * @param logger receives the log lines
   * @return the started client
   */
  public static PrironoClientIntf get(String workingDir, Runnable onOsaPort, NetworkStatusService networkStatus,
      OctoLogMessageReceiver logger) {
    // The environment is built as PrironoSystem builds its own, around one empty node.
    final XmlNode emptyNode = new XmlNode("e");
    final AppEnvironment env = new AppEnvironment("", null, "Android-SDK", emptyNode, null, false, null,
        Platform.getImpl(), IndexedCollection.forNode(emptyNode), IndexedCollection.forNodeAt(emptyNode, 1),
        Platform.getImpl(), Platform.getImpl(), null, new HashMap());
    final Component component = Component.create(env, "dalvik", 256);
    final DalvikClientManager manager = new DalvikClientManager(component, workingDir, onOsaPort, networkStatus, logger);
    // Bound to the component and started on the component's own thread, as its tasks expect.
    component.ensureStarted();
    component.schedule(new Runnable() {
      public void run() {
        component.dispatch(manager);
        manager.start();
      }
    });
    logger.log("dalviksc", "Starting client in " + workingDir);
    return manager;
  }
}
