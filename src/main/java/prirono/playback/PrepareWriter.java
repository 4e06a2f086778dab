/*
 * Writes a prepare request through a socket completion handler: each completion writes the rest of
 * the buffer again, and once nothing remains it detaches itself as the socket's handler and raises
 * the shared done flag.
 */
package prirono.playback;

import prirono.ByteSink;
import prirono.Handler2;
import prirono.util.ReadableBytes;

class PrepareWriter implements Handler2 {
    private final ReadableBytes buffer;
    private final ByteSink socket;
    private final boolean[] doneFlag;
    final ConnectPrepareTask owner;

    PrepareWriter (ConnectPrepareTask owner, ReadableBytes buffer, ByteSink socket, boolean doneFlag[]) {
        this.owner = owner;
        this.buffer = buffer;
        this.socket = socket;
        this.doneFlag = doneFlag;
    }
    
    @Override
    public void complete () {
        if (buffer.remaining() > 0) {
            SystemCore.log ("Writing to prepare socket ...", 15, "josa2");
            this.socket.write (this.buffer);
        } else {
            SystemCore.log ("We have written all data to prepare socket. ", 15, "josa2");
            socket.setHandler ((Handler2)null);
            // The one-element array is shared with whoever created it, so setting its only slot
            // reports completion outside this object.
            doneFlag[0] = true;
        }
    }
}
