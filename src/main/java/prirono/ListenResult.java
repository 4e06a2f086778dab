package prirono;

import java.util.ArrayList;

import prirono.util.OctoBuffer;

/**
 * The socket a listen request returns. It becomes ready once a bound node is added, and hands
 * each accepted socket to its target, or else to its accept callback. Failures shut it down.
 */
public class ListenResult extends AbstractHandler2 implements Socket {
	public final SocketSystem system;
	private HandlerFactory address;
	private TcpAddress localEndpoint;
	private final ArrayList<ConnectionNode> boundNodes = new ArrayList<>();
	private SocketTarget target;
	private AcceptListener callback;
	private Runnable readyCallback;

	public ListenResult(SocketSystem system, HandlerFactory address) {
		super(system.system);
		this.system = system;
		this.address = address;
	}

	@Override
	public ConnectionNode getNode() {
		return this.address;
	}

	@Override
	public HandlerFactory getAddress() {
		return this.address;
	}

	@Override
	public TcpAddress getLocalEndpoint() {
		return this.localEndpoint;
	}

	public final Component getContext() {
		return getOwner();
	}

	public final boolean isOpen() {
		return isRunning();
	}

	@Override
	public boolean isReady() {
		return isRunning() && !this.boundNodes.isEmpty();
	}

	/**
	 * Records a node the listener is now bound to. A TCP node gives the local endpoint, and an
	 * ephemeral address is replaced by the bound one. The ready callback runs on the first node.
	 */
	public final void addBoundNode(ConnectionNode node) {
		boolean first = this.boundNodes.isEmpty();
		this.boundNodes.add(node);
		if (node instanceof TcpAddress && this.localEndpoint == null) this.localEndpoint = (TcpAddress) node;
		if (node instanceof HandlerFactory && this.address.isEphemeral()) this.address = (HandlerFactory) node;
		Runnable ready = this.readyCallback;
		if (first && ready != null) getOwner().scheduleMT(ready);
	}

	public final void fail(int code, String message) {
		shutdownWith(code, message);
	}

	/** An accepted socket, with the prefix read from it (null if none). */
	public final void offer(OctoBuffer prefix, ByteSink sink) {
		if (!isRunning()) {
			LogFacade.logMessage(this + " is stopped, closing accepted " + sink, 15, "socksys");
			sink.close();
			return;
		}
		SocketTarget t = this.target;
		if (t != null) t.sendPrefix(prefix, sink);
		else sendPrefix(prefix, sink);
	}

	/** A socket handed over by a dispatcher has arrived in this listener's component. */
	@Override
	public void onMoved(OctoBuffer returnBuffer, ByteSink socket) {
		offer(returnBuffer, socket);
	}

	/** A round of accepting has ended; a failed round ends the listener. */
	public final void handleEvent(Message2 task, String what) {
		if (task.isShuttingDown() && !task.succeeded()) reportWithMessage(task, what);
	}

	public void sendPrefix(OctoBuffer prefix, ByteSink sink) {
		AcceptListener cb = this.callback;
		if (cb == null) {
			LogFacade.logMessage("Nobody takes sockets accepted by " + this + ", closing " + sink, 12, "socksys");
			sink.close();
			return;
		}
		cb.onSocketAccepted(prefix, sink);
	}

	/** The listener now serves another node. */
	public void retarget(ConnectionNode node) {
		if (node instanceof HandlerFactory && !node.equals(this.address)) switchTo((HandlerFactory) node);
	}

	public final void switchTo(HandlerFactory newAddress) {
		LogFacade.logMessage(this + " switches from " + this.address + " to " + newAddress, 15, "socksys");
		this.address = newAddress;
	}

	@Override
	public void setTarget(SocketTarget target) {
		this.target = target;
	}

	@Override
	public void setCallback(AcceptListener callback) {
		this.callback = callback;
	}

	@Override
	public void setListener(final ShutdownTarget listener) {
		registerCompleted(() -> listener.shutdownWithStatus(getChildStatus()));
	}

	@Override
	public void setReadyCallback(Runnable callback) {
		this.readyCallback = callback;
		if (callback != null && isReady()) getOwner().scheduleMT(callback);
	}

	@Override
	public String toString() {
		return "Listener on " + this.address;
	}
}
