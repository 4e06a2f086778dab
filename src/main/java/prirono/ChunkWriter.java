package prirono;

/**
 * A reusable hasher whose result is produced by digest: the final block is processed and the
 * digest written to a buffer, after which the hasher is ready for a new message.
 */
public abstract class ChunkWriter extends ReusableHasher {

    public ChunkWriter(int digestLength, int blockLength) {
        super(digestLength, blockLength);
    }

    /** Pads and processes the last block, writes the digest at offset, resets; returns its length. */
    public abstract int digest(byte[] output, int offset);

    @Override
    public int processBlock(byte[] b, int offset) {
        return digest(b, offset);
    }
}
