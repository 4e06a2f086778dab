package prirono.platform.android.dalvik;

import prirono.Component;
import prirono.client.AbstractXmlChannel;
import prirono.client.ProtocolConstants;
import prirono.util.AttributeParser;
import prirono.util.Listener;
import prirono.util.OctoException;
import prirono.util.xml.XmlNode;

/**
 * XML channel to the child process: answers the open command and pushes network status changes
 * when the open asked for sendnwevents.
 */
public final class DalvikConnection extends AbstractXmlChannel implements NetworkEventListener, ProtocolConstants {

  public final DalvikSession session;

  public XmlNode statusToXml(NetworkStatus status) {
    XmlNode xmlnode1 = new XmlNode("e");
    xmlnode1.setAttribute("cmd", "nwstatus");
    xmlnode1.setAttribute("state", status.state);
    xmlnode1.setAttribute("detailedstate", status.detailedstate);
    xmlnode1.setAttribute("type", status.type);
    xmlnode1.setAttribute("subtype", status.subtype);
    return xmlnode1;
  }

  public DalvikConnection(DalvikSession session, Component component, Listener messageSink) {
    super(component);
    this.session = session;
    // Every connection adds its own task, so one fire of the sink reaches all of them.
    messageSink.add(new ShutdownCommandTask(this));
  }

  /**
   * Only cmd="open" is handled; anything else is logged and ignored.
   */
  public void process(XmlNode node) throws OctoException {
    String s1 = node.getAttribute("cmd", "");
    if ("open".equals(s1)) {
      try {
        // osaport is required; a missing or bad value logs the node and returns without sending
        // isopen.
        int port = AttributeParser.getRequiredInt(node, "osaport");
        DalvikSession.getPortCallback(session).onPortBound(port);
        DalvikSession.setStarted(session, AttributeParser.getRequiredBoolean(node, "sendnwevents", false));
      } catch (OctoException octoexception1) {
        DalvikSession.getLogReceiver(session).log("dalviksc", "Error parsing open msg: " + node);
        return;
      }
      // Subscribes and sends the current status at once, so the peer gets a status before isopen.
      if (DalvikSession.isStarted(session) && DalvikSession.getNetworkStatusService(session) != null) {
        DalvikSession.getNetworkStatusService(session).addListener(this);
        forward(statusToXml(DalvikSession.getNetworkStatusService(session).getNetworkStatus()));
      }
      forward(new XmlNode("e").setAttribute("cmd", "isopen"));
    } else {
      DalvikSession.getLogReceiver(session).log("dalviksc", "Received unknown cmd: " + s1);
    }
  }

  public static DalvikSession getSession(DalvikConnection connection) {
    return connection.session;
  }

  /**
   * The forward is moved onto the main thread with scheduleMT; nothing is sent once shutdown has
   * begun.
   */
  public void newStatus(NetworkStatus status) {
    if (!isShuttingDown())
      component.scheduleMT(new NetworkStatusTask(this, status));
  }
}
