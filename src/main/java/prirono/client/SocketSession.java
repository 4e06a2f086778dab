/*
 * Exchanges xml over a ByteSink. Outgoing nodes are written as indented text with a null
 * terminator into an output buffer that a SocketEventLoop drains, and incoming bytes go through
 * SocketReader to the listener. The output buffer, the writer and the socket's observer are only
 * set up in onStart; shutdownWithStatus uses socketWriter and so expects onStart to have run.
 * Bytes given to the constructor wait in the input buffer and are parsed together with the first
 * read that returns data.
 */
package prirono.client;

import prirono.ByteSink;
import prirono.Component;
import prirono.LogFacade;
import prirono.Observer2;
import prirono.SocketEventLoop;
import prirono.StartableOperation;
import prirono.StopCause;
import prirono.util.ByteView;
import prirono.util.OctoBuffer;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;

/** Sends and receives xml documents as null-terminated strings over a socket. */
public class SocketSession extends StartableOperation implements NodeTransport {
  /**
   * Final and filled in the constructor, unlike the output buffer, which onStart creates.
   */
  private final OctoBuffer   inBuffer     = new OctoBuffer();
  private OctoBuffer         buffer;
  private SocketEventLoop    socketWriter;
  private final Observer2    reader = new SocketReader(this);
  public final ByteSink      socket;
  private String             label;
  private ProtocolHandler    listener;

  public SocketSession(Component context,
                       ByteView inBytes,
                       ByteSink socket,
                       String label) {
    super(context);
    this.socket = socket;
    this.label = label;
    if (inBytes != null) {
      inBuffer.append(inBytes);
    }
    addShutdownHook(prirono.util.Tasks.newTask(socket));
  }

  /**
   * Tells whether a sent or received node is logged.
   */
  public boolean shouldLogNode(String message, XmlNodeView node) {
    return false;
  }

  @Override
  public final void handleNode(final XmlNode node) {
    // Nodes sent before start or after shutdown are dropped without notice. This also keeps buffer
    // and socketWriter, which stay null until onStart, from being used too early.
    if (!isRunning()) return;
    final String text = node.toIndentedString(2);
    if (shouldLogNode(text, node)) {
      LogFacade.logMessage("We send on socket:\n" + node, 
                15, 
                label);
    }
    buffer.writeCString(text);
    socketWriter.flushIfNeeded();

    // Checked after the write. Once more than 10 * 1048576 = 10485760 bytes wait unsent, the
    // session shuts down with 40099, the same code SocketReader uses for oversized input.
    if (buffer.size() > 10 * 1048576) {// 10 MB
      LogFacade.logMessage("There are "
          + buffer.size()
          + " bytes in the buffer, we shutdown as the other end is most likely not reading data", //$NON-NLS-1$ //$NON-NLS-2$
                138, label);
      shutdownWithCode(40099);
    }
  }

  public final void setListener(ProtocolHandler listener) {
    this.listener = listener;
  }

  /** The handler of the nodes that arrive before a session manager takes over. */
  public final void setXmlHandler(ProtocolHandler handler) {
    setListener(handler);
  }

  /** task runs once the session has shut down. */
  public final void setShutdownTask(Runnable task) {
    registerCompleted(task);
  }

  public final void sendNode(XmlNode node) {
    handleNode(node);
  }

  public final Object getShutdownReason() {
    return getReason();
  }

  /** Shut down by completing (40001) rather than by a failure. */
  public final boolean isShutdownOk() {
    return isSuccessful();
  }

  @Override
  public final void onStart() {
    buffer = new OctoBuffer();
    socketWriter = new SocketEventLoop(socket, buffer);
    socketWriter.setEnabled(false);
    addChild(socketWriter);
    // From here on, incoming data reaches SocketReader. socketWriter is started last, after the
    // observer is in place.
    socket.setObserver(reader);
    socketWriter.start();
  }

  public static boolean shutdownWith(SocketSession socketSession, int code) {
    return socketSession.shutdownWithCode(code);
  }

  public static OctoBuffer getInBuffer(SocketSession socketSession) {
    return socketSession.inBuffer;
  }

  public static ProtocolHandler getListener(SocketSession socketSession) {
    return socketSession.listener;
  }

  @Override
  public final void shutdownWithStatus(StopCause cause) {
    socketWriter.readPending();
    super.shutdownWithStatus(cause);
  }

  public static String getLabel(SocketSession socketSession) {
    return socketSession.label;
  }
}
