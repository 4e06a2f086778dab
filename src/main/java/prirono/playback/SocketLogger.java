package prirono.playback;

import prirono.ByteSink;
import prirono.client.SocketSession;
import prirono.util.ByteRange;
import prirono.util.xml.XmlNodeView;
import prirono.Component;

public class SocketLogger extends SocketSession {
  public SocketLogger(ConnectTask owner3, Component ctx, ByteRange limit, ByteSink sink, String socketName) {
    super(ctx, limit, sink, socketName);
    this.owner4 = owner3;
  }

  public final ConnectTask owner4;
  
  @Override
  public boolean shouldLogNode(String fromHost, XmlNodeView node) {
    SystemCore.log(fromHost + ": " + node.toPrettyString(), 15, "scon");
    return true;
  }
}
