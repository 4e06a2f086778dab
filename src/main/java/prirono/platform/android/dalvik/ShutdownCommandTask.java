/*
 * Fired through the shared message sink: logs one shutdownclient element, then sends it to the
 * helper over this connection without waiting for a reply.
 */
package prirono.platform.android.dalvik;

import prirono.util.xml.XmlNode;

public class ShutdownCommandTask implements Runnable {

  public final DalvikConnection handler;

  public ShutdownCommandTask(DalvikConnection handler) {
    this.handler = handler;
  }

  public void run() {
    XmlNode node = new XmlNode("e").setAttribute("cmd", "shutdownclient");
    DalvikSession.getLogReceiver(DalvikConnection.getSession(handler)).log("dalviksc", "Sending shutdown cmd: " + node);
    handler.forward(node);
  }
}
