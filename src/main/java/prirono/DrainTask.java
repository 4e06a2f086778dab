package prirono;

import prirono.util.OctoBuffer;

/**
 * Reads away what is left on a socket that is being closed carefully; once the end of the
 * stream is seen the socket is closed and this handler removed.
 */
public final class DrainTask implements Handler2 {
    private final ByteSink socket;
    private final OctoBuffer buf;

    public DrainTask(ByteSink socket, OctoBuffer buf) {
        this.socket = socket;
        this.buf = buf;
    }

    @Override
    public void onReady() {
        if (CarefulSocketCloser.drainClose(socket, buf)) {
            socket.setHandler(null);
        }
    }

    @Override
    public String toString() {
        return "DrainTask(" + socket + ")";
    }
}
