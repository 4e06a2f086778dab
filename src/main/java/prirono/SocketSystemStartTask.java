package prirono;

/**
 * Runs on the socket system's scheduler once it starts: sets up the connection of its TCP socket
 * factory, so the selector is ready before the first request.
 */
public final class SocketSystemStartTask implements Runnable {
	private final SocketSystemCore system;

	public SocketSystemStartTask(SocketSystemCore system) {
		this.system = system;
	}

	@Override
	public void run() {
		if (this.system.locator instanceof SocketFactory) {
			Connection c = this.system.scheduler.lookup((SocketFactory) this.system.locator);
			if (c == null) LogFacade.logMessage("No TCP connection could be set up for " + this.system.locator, 10, "socksys");
		}
		LogFacade.logMessage("Socket system started", 15, "socksys");
	}

	@Override
	public String toString() {
		return "Start of socket system on " + this.system.scheduler;
	}
}
