/*
 * Opens the listening socket for the target in computeResult and keeps it in socket. onFinished
 * then either records the bound address on the result and starts an AcceptLauncher, or closes any
 * opened socket and reports the failure.
 */
package prirono;

import java.io.IOException;

/**
 * Opens the listening socket for a listen request on the selector's own thread, then starts
 * accepting on it. A failure shuts the request down.
 */
public final class ListenRunner extends BlockingOperation {
	public final TcpSocketFactory factory;
	private final ListenResult result;
	private final TcpSelector selector;
	private final TcpAddress target;
	public ListeningSocket socket;

	public ListenRunner(TcpSocketFactory factory, Component context, String label, ListenResult result, TcpSelector selector, TcpAddress target) {
		super(context, label);
		this.factory = factory;
		this.result = result;
		this.selector = selector;
		this.target = target;
	}

	@Override
	public ChannelOptions computeResult() {
		try {
			this.socket = this.selector.openDatagram(this.target.address, false);
		} catch (IOException e) {
			Log.logAt(e, "Caught while listening on " + this.target, 15, "osf2tcp");
			// Code 40102 is named socket error in NameTable. socket stays null here, so onFinished
			// reports instead of accepting.
			return ShutdownReasons.textReason(40102, e.getMessage());
		}
		return Status2.OK;
	}

	@Override
	public void onFinished() {
		if (isSuccessful() && this.socket != null) {
			this.result.addBoundNode(new TcpAddress(this.socket.getLocalAddress(), this.target.reuseAddr));
			new AcceptLauncher(this, this.result).run();
		} else {
			// The operation can fail with the socket already open, so it is closed before the
			// report.
			if (this.socket != null) this.socket.close();
			this.result.reportWithMessage(this, "listener");
		}
	}
}
