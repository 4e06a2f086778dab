package prirono;

import prirono.util.OctoBuffer;

/**
 * Runs when the 2-byte sub-port of a forwarded connection has been read: a matching port hands
 * the connection to the request, anything else closes it and ends the request.
 */
public final class PortReadCallback implements Runnable {
	private final ForwardingHandler handler;
	private final OperationRead task;
	private final ByteSink cable;

	public PortReadCallback(ForwardingHandler handler, OperationRead task, ByteSink cable) {
		this.handler = handler;
		this.task = task;
		this.cable = cable;
	}

	@Override
	public void run() {
		if (!this.task.succeeded()) {
			ForwardingHandler.forwardMessage(this.handler, this.task, "subport");
			this.cable.close();
			return;
		}
		OctoBuffer buffer = OperationRead.getBuffer(this.task);
		int level = buffer.getShort(0);
		if (ForwardingHandler.forwardLevel(this.handler, level)) {
			this.handler.onConnected(this.cable);
		} else {
			this.cable.close();
		}
	}
}
