/*
 * Socket session whose shouldLogNode override logs each node it is asked about, pretty-printed and
 * prefixed by its source host, under the scon tag. It then returns true, so this override never
 * filters a node out.
 */
package prirono.playback;

import prirono.ByteSink;
import prirono.client.SocketSession;
import prirono.util.ByteRange;
import prirono.util.xml.XmlNodeView;
import prirono.Component;

public class SocketLogger extends SocketSession {
  public SocketLogger(ConnectTask connectTask, Component ctx, ByteRange limit, ByteSink sink, String socketName) {
    super(ctx, limit, sink, socketName);
    this.connectTask = connectTask;
  }

  public final ConnectTask connectTask;
  
  @Override
  public boolean shouldLogNode(String fromHost, XmlNodeView node) {
    SystemCore.log(fromHost + ": " + node.toPrettyString(), 15, "scon");
    return true;
  }
}
