/*
 * Picks the exchange for a session the peer opens. Type dalvik gets a DalvikConnection sharing the
 * session's message sink. Any other type is logged and gets a DalvikRejectedConnection. Names are
 * compared case-sensitively, so Dalvik is rejected.
 */
package prirono.platform.android.dalvik;

import prirono.client.Exchange;
import prirono.client.SessionFactory;
import prirono.collect.util.MapCollection;

public class DalvikSessionFactory implements SessionFactory {

  public final DalvikSession session;

  public DalvikSessionFactory(DalvikSession session) {
    this.session = session;
  }

  public Exchange createExchange(String msgtype, MapCollection options) {
    Exchange exchange;
    if (msgtype.equals("dalvik"))
      exchange = new DalvikConnection(session, session.component, DalvikSession.getMessageSink(session));
    else {
      DalvikSession.getLogReceiver(session).log("dalviksc", "Client is trying to open unknown session type: " + msgtype);
      exchange = new DalvikRejectedConnection(session, session.component);
    }
    return exchange;
  }
}
