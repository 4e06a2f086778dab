/*
 * Serves one XML exchange of type dalvik with the helper process. The only command it handles is
 * open, which carries the bound port and whether network events are wanted. After open, the
 * connection may subscribe to network status and forward each change as an nwstatus element, and
 * it finally answers with isopen. Status changes are moved onto scheduleMT as NetworkStatusTask
 * before forwarding.
 */
package prirono.platform.android.dalvik;

import prirono.Component;
import prirono.client.AbstractXmlChannel;
import prirono.client.ProtocolConstants;
import prirono.util.AttributeParser;
import prirono.util.Listener;
import prirono.util.OctoException;
import prirono.util.xml.XmlNode;

public final class DalvikConnection extends AbstractXmlChannel implements NetworkEventListener, ProtocolConstants {

  public final DalvikSession session;

  public XmlNode statusToXml(NetworkStatus status) {
    XmlNode node = new XmlNode("e");
    node.setAttribute("cmd", "nwstatus");
    node.setAttribute("state", status.state);
    node.setAttribute("detailedstate", status.detailedstate);
    node.setAttribute("type", status.type);
    node.setAttribute("subtype", status.subtype);
    return node;
  }

  public DalvikConnection(DalvikSession session, Component component, Listener messageSink) {
    super(component);
    this.session = session;
    // Once registered, firing the shared messageSink makes this connection send a shutdownclient
    // element.
    messageSink.add(new ShutdownCommandTask(this));
  }

  public void process(XmlNode node) throws OctoException {
    String cmd = node.getAttribute("cmd", "");
    if ("open".equals(cmd)) {
      try {
        // Both attributes are required. If osaport fails, nothing is reported. If sendnwevents
        // fails, the port has already been passed on. In either case the node is logged and no
        // isopen is sent.
        int port = AttributeParser.getRequiredInt(node, "osaport");
        DalvikSession.getPortCallback(session).onPortBound(port);
        DalvikSession.setStarted(session, AttributeParser.getRequiredBoolean(node, "sendnwevents", false));
      } catch (OctoException e) {
        DalvikSession.getLogReceiver(session).log("dalviksc", "Error parsing open msg: " + node);
        return;
      }
      // The current status is sent right after subscribing, so the peer has a starting value
      // before any change event.
      if (DalvikSession.isStarted(session) && DalvikSession.getNetworkStatusService(session) != null) {
        DalvikSession.getNetworkStatusService(session).addListener(this);
        forward(statusToXml(DalvikSession.getNetworkStatusService(session).getNetworkStatus()));
      }
      forward(new XmlNode("e").setAttribute("cmd", "isopen"));
    } else {
      DalvikSession.getLogReceiver(session).log("dalviksc", "Received unknown cmd: " + cmd);
    }
  }

  public static DalvikSession getSession(DalvikConnection connection) {
    return connection.session;
  }

  /**
   * Changes that arrive while shutting down are dropped.
   */
  public void newStatus(NetworkStatus status) {
    if (!isShuttingDown())
      component.scheduleMT(new NetworkStatusTask(this, status));
  }
}
