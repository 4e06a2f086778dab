package prirono;

/**
 * A hasher which processes its input in blocks and writes its digest from an internal buffer.
 * <b>note</b> The buffer holds at least twice the block length.
 */
public abstract class ReusableHasher extends DigestBase implements prirono.util.ChunkWriter
{
  /**
   * The number of bytes written by {@link #finish(prirono.util.ByteSink)}
   */
  public final int blockLength;

  /**
   * The size of the digest
   */
  public final int digestLength;

  /**
   * The buffer which receives the digest
   */
  public byte [] buffer;

  /**
   * Writes this hasher to the sink, directly if the block length equals the digest length, else through
   * {@link #finish(prirono.util.ByteSink)}.
   * <p>
   * @see prirono.util.ChunkWriter#copyTo(prirono.util.ByteSink)
   */
  @Override
  public final void copyTo(prirono.util.ByteSink b)
  {
    // When both lengths match, the hasher writes itself as one chunk. Otherwise finish cuts the
    // digest down to blockLength bytes.
    if (blockLength==digestLength) b.writeChunk(this);
    else finish(b);
  }

  /**
   * Constructs a new instance.
   * <p>
   * @param digestLength the length of the digest, must not be lower than the {@code blockLength}
   * @param blockLength the number of bytes written by {@link #finish(prirono.util.ByteSink)}, must be positive
   */
  public ReusableHasher(int digestLength,int blockLength)
  {
    this.digestLength=digestLength;
    this.blockLength=blockLength;
    if (blockLength<=0) Assertions.assertTrueOrThrow(false,"prirono.crypto.ReusableHasher.java(ReusableHasher.java:18)");
    if (digestLength<blockLength) Assertions.assertTrueOrThrow(false,""+digestLength+" < "+blockLength);
    // The buffer holds at least twice blockLength even when the digest is shorter. For example,
    // digestLength 32 with blockLength 20 gives 40 bytes.
    buffer=new byte[Math.max(digestLength,blockLength*2)];
  }

  /**
   * Processes the buffer and writes the first blockLength bytes of it to the sink.
   * 
   * @param ab the ByteSink to write the result to
   * @return the value returned by the sink
   */
  @Override
  public final int finish(prirono.util.ByteSink ab)
  {
    // The digest lands at offset 0, so only its first blockLength bytes reach the sink.
    processBlock(buffer,0);
    return ab.write(buffer,0,blockLength);
  }

  /**
   * size reports blockLength, the number of bytes actually written, not digestLength.
   */
  @Override
  public final int size()
  {
    return blockLength;
  }

  /**
   * Processes the hashed data into the given buffer
   * @param b the buffer to write to
   * @param offset the offset into the buffer
   */
  @Override
  public abstract int processBlock(byte [] b,int offset);
}
