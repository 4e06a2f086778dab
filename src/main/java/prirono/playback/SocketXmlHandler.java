/*
 * Receives XML from the connect task's socket and passes every message, unfiltered, to the
 * ConnectionManager's handshake reply handling.
 */
package prirono.playback;

import prirono.client.ProtocolHandler;
import prirono.util.xml.XmlNode;

public class SocketXmlHandler implements ProtocolHandler { 
public final ConnectTask owner;

@Override
public void handleMessage(XmlNode xml) {
    ConnectionManager.onHandshakeReply(ConnectTask.connectSession(owner), xml) ;
    
}

public SocketXmlHandler (ConnectTask outside) {
    this.owner = outside;
}
}
