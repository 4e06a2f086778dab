package prirono;

/**
 * Pool of equally sized byte[] buffers. When all buffers are in use, the pool
 * doubles its capacity.
 */
public final class BufferPool {
    /**
     * inUse[i] tracks buffers[i]; both arrays always have the same length.
     */
    private boolean inUse[] = new boolean[1];

    private byte buffers[][] = new byte[1][];

    private final int bufferSize;

    private final BitLog lock = BitLog.forObject(this);

    public BufferPool() {
        this(65536);
    }

    public BufferPool(int bufferSize) {
        buffers[0] = new byte[this.bufferSize = bufferSize];
    }

    /**
     * Gets a byte array from the pool.
     *
     * @return a byte array with {@link #bufferSize} elements.
     */
    public byte[] acquire() {
        synchronized(lock) {
            // Slot 0 is allocated by the constructor and checked first.
            if (!inUse[0]) {
                inUse[0] = true;
                return buffers[0];
            }
    
            int i = 1;
    
            for (; i < buffers.length; i++) {
                if (!inUse[i]) {
                    inUse[i] = true;
    
                    // Slots created by growth get their array on first use.
                    if (buffers[i] == null)
                        buffers[i] = new byte[bufferSize];
    
                    return buffers[i];
                }
            }
    
            int oldLen = buffers.length;
            Log.logMessage(
                "Expands buffer pool size from " + buffers.length + " to "
                    + (buffers.length * 2),
                15,
                "BufPool"
            );
            // All slots are busy: double both arrays and hand out the first new slot. E.g. 4 busy
            // buffers grow to 8, slot 4 is returned, slots 5 to 7 stay unallocated.
            byte[][] nb = new byte[buffers.length * 2][];
            inUse = new boolean[inUse.length * 2];
    
            for (int j = 0; j < buffers.length; j++) {
                nb[j] = buffers[j];
                // Every old slot was in use, so setting true keeps the flags unchanged.
                inUse[j] = true;
            }
    
            buffers = nb;
            inUse[oldLen] = true;
            buffers[oldLen] = new byte[bufferSize];
            return buffers[oldLen];
        }
    }

    /**
     * Returns a byte array to the pool.
     *
     * @param b
     *            The byte array to return
     */
    public void release(byte b[]) {
        synchronized(lock) {
            // Matched by identity; an array not from this pool fails the check.
            if (buffers[0] == b) {
                inUse[0] = false;
                return;
            }
    
            for (int i = 1; i < buffers.length; i++) {
                if (buffers[i] == b) {
                    inUse[i] = false;
                    return;
                }
            }
    
            Check.assertTrueOrThrow(false, "prirono.socket2.BufferPool.java(BufferPool.java:80)");
        }
    }
}
