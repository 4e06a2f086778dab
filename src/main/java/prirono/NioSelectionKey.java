/*
 * Adapts a java.nio SelectionKey to the selection-handle interface and translates between NIO
 * operation bits and this code's own bits: accept 1, connect 2, read 4, write 8. The handle
 * attaches itself to the NIO key, so a selected key leads back to it. Work on a cancelled key is
 * ignored, and such a key reports no ready operations.
 */
package prirono;

import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;

final public class NioSelectionKey extends SelectionHandle {

    private final SelectionKey key;

    /**
     * Takes bits in this code's own encoding; a cancelled key leaves the call without effect.
     */
    public void setInterestOps(int ops) {
        try {
            key.interestOps(fromInterestOps(ops));
        } catch (NullPointerException e) {
            LogFacade.logMessage("Caught NullPointerException!!! " + e, 15, "NIOSelKey");
        } catch (CancelledKeyException cke) {
        }
    }

    public int getReadyOps() {
        try {
            return toInterestOps(key.readyOps());
        } catch (CancelledKeyException cke) {
            // A key cancelled in the meantime reads as nothing ready.
            return 0;
        }
    }

    public NioSelectionKey(Selector2 the_selector, SelectBase pool, SelectionKey the_key) {
        super(the_selector, pool);
        this.key = the_key;
        // The attachment lets the selector loop get from a selected key back to this handle.
        key.attach(this);
    }

    public void close() {
        key.cancel();
    }

    /**
     * Maps each NIO flag to its own bit on its own; for example, OP_READ with OP_WRITE gives 4|8 =
     * 12. Bits that are not listed are dropped.
     */
    public static int toInterestOps(int nio_op) {
        int result = 0;
        if ((nio_op & SelectionKey.OP_ACCEPT) != 0)
            result |= 1;
        if ((nio_op & SelectionKey.OP_READ) != 0)
            result |= 4;
        if ((nio_op & SelectionKey.OP_WRITE) != 0)
            result |= 8;
        if ((nio_op & SelectionKey.OP_CONNECT) != 0)
            result |= 2;
        return result;
    }

    /**
     * This is the inverse of toInterestOps for the four known bits; any other bit in the input is
     * ignored.
     */
    public static int fromInterestOps(int the_isok) {
        int result = 0;

        if ((the_isok & 1) != 0)
            result |= SelectionKey.OP_ACCEPT;
        if ((the_isok & 4) != 0)
            result |= SelectionKey.OP_READ;
        if ((the_isok & 8) != 0)
            result |= SelectionKey.OP_WRITE;
        if ((the_isok & 2) != 0)
            result |= SelectionKey.OP_CONNECT;
        return result;
    }

}
