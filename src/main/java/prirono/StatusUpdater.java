/*
 * Reacts to status changes on a socket event loop. A shutdown code goes to handleState, and a new
 * running code updates the loop's state.
 */
package prirono;

public class StatusUpdater implements StatusListener {

	public final SocketEventLoop owner;

	public StatusUpdater(SocketEventLoop node) {
		this.owner = node;
	}

	@Override
	public void onStatusChanged() {
		int code = this.owner.readPending();
		if (StatusCodes.isShutdownCode(code)) {
			SocketEventLoop.handleState(this.owner, code);
		} else if (code != SocketEventLoop.getCurrentCode(this.owner)) {
		    SocketEventLoop.computeState(this.owner, code);
		    // For any new code except 10000, it registers itself on the source again and runs the
		    // loop's callback if one is set.
		    if (code != 10000) {
                this.owner.register(SocketEventLoop.getSource(this.owner), this);
                Runnable callback = this.owner.callback;
                if (callback != null) {
                    callback.run();
                }
            }
		}

	}
}
