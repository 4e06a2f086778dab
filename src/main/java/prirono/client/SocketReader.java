/*
 * The observer that SocketSession sets on its socket. On each notification it reads the available
 * bytes into the session's input buffer, then cuts out null-terminated strings, parses each one as
 * xml and passes it to the session's listener. End of input shuts the session down with 40103. A
 * parse failure, or an incomplete message over 1048576 bytes, shuts it down with 40099.
 */
package prirono.client;

import prirono.LogFacade;
import prirono.Observer2;
import prirono.util.EndOfInput;
import prirono.util.OctoException;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlParser;

public class SocketReader implements Observer2 {
  public final SocketSession socket;

  @Override
  public void run() {
    int readByteCount = socket.socket.read(SocketSession.getInBuffer(socket));
    if (readByteCount == -1) {
      LogFacade.logMessage(
          "Got eof when reading from socket", 15, SocketSession.getLabel(socket)); //$NON-NLS-1$
      SocketSession.shutdownWith(socket, 40103);
      return;
    } else if (readByteCount == 0) {
      // A read of zero bytes returns before the loop, so data already waiting in the buffer is
      // only parsed after a read that returns at least one byte.
      return; // false alarm
    }

    // we should check for messages and parse it
    while (!SocketSession.getInBuffer(socket).isEmpty()) {
      String text;
      try {
        text = SocketSession.getInBuffer(socket).readNullTerminatedString();
      } catch (EndOfInput e) {
        // we don't have a complete message yet, but we want to limit the buffer
        if (SocketSession.getInBuffer(socket).size() > 1048576) { // 1MB
          LogFacade.logMessage("Xml document too large: " +  
                               SocketSession.getInBuffer(socket).size(),
                               10, SocketSession.getLabel(socket));
          SocketSession.shutdownWith(socket, 40099);
        }
        // Returns in both cases. An incomplete message under the limit is left waiting for a later
        // notification.
        return;
      }
      XmlNode node;
      try {
        node = XmlParser.parseString(text);
      } catch (OctoException e) {
        LogFacade.logMessage("When parsing " + text + " from socket: " + e, //$NON-NLS-1$ // $NON-NLS-2$
                  15,
                  SocketSession.getLabel(socket));
        SocketSession.shutdownWith(socket, 40099);
        return;
      }
      if (socket.shouldLogNode(text, node)) {
        LogFacade.logMessage("We received on socket:\n" + text,
                  15, SocketSession.getLabel(socket));
      }
      // The loop runs until the input buffer is empty, so one read can deliver several messages,
      // in order.
      SocketSession.getListener(socket).handleNode(node);
    }
  }

  public SocketReader(SocketSession socket) {
    this.socket = socket;
  }
}
