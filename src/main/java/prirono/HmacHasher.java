package prirono;

/**
 * Turns a {@link ReusableHasher} into an HMAC {@link ReusableHasher}.
 */
public final class HmacHasher extends ReusableHasher
{
  private final ReusableHasher inner;

  private final int blockSize;

  private final byte [] keyPad;

  /**
   * Finishes the inner hasher into the given array.
   */
  @Override
  public int finish(byte [] r)
  {
    // Delegates straight to the inner hasher; the 0x5C block is applied only by processBlock.
    return inner.finish(r);
  }

  /**
   * Create a new HMAC hasher with a block size of 64 and a block length of 20.
   * <p>
   * @param len the length of the key
   * @param crypt the source to read the key from
   * @return a new hasher
   * @exception prirono.util.EndOfInput when the key could not be read completely
   */
  public static HmacHasher create(int len,prirono.util.ReadableSource crypt) throws prirono.util.EndOfInput
  {
    return new HmacHasher(64,CryptoFactory.createKeyAgreement(),20,len,crypt);
  }

  /**
   * Constructs a new HMAC hasher.
   * <p>
   * @param blockSize the block size of the inner hasher
   * @param inner the inner hasher
   * @param blockLength the number of bytes written by finish
   * @param readFrom the length of the key
   * @param source the source to read the key from
   * @throws prirono.util.EndOfInput when the key could not be read completely
   */
  public HmacHasher(int blockSize,ReusableHasher inner,int blockLength,int readFrom,final prirono.util.ReadableSource source) throws prirono.util.EndOfInput
  {
    super(inner.size(),blockLength);
    final byte [] key;
    this.inner=inner;
    this.blockSize=blockSize;
    // keyPad layout: [0,blockSize) is the key XOR 0x36, [blockSize,2*blockSize) is the key XOR
    // 0x5C, and the inner digest follows. With create this is 128 bytes plus max(inner.size(),40).
    final byte [] b=keyPad=new byte[blockSize*2+Math.max(inner.size(),blockLength*2)];
    // A key of up to blockSize bytes is read straight into keyPad, and the rest of the block stays
    // zero as padding.
    if (readFrom<=blockSize) key=b;
    else key=new byte[readFrom];
    if (source.read(key,0,readFrom)!=readFrom) throw new prirono.util.EndOfInput();
    // Hash the key if it is longer than the block size
    if (readFrom>blockSize)
    {
      inner.updateRange(key,0,readFrom);
      // The hashed key is written to the start of keyPad
      inner.copyTo(new prirono.util.OctoBuffer(b,0,0));
    }
    // The first block becomes the key XOR 0x36, the second the key XOR 0x5C
    for (int i=0;i<blockSize;i++)
    {
      // The 0x5C byte is taken from the raw key byte before that byte is XORed with 0x36; swapping
      // these two lines corrupts both blocks.
      b[i+blockSize]=(byte)(b[i]^0x5C);
      b[i]^=0x36;
    }
    // The inner hasher starts with the 0x36 block absorbed, ready for message data.
    absorbKey();
  }

  /**
   * @see prirono.util.ChunkWriter#reset()
   */
  @Override
  public void reset()
  {
    inner.reset();
    absorbKey();
  }

  /**
   * Computes the HMAC into b at offset and restarts the inner hasher with the first key block.
   */
  @Override
  public int processBlock(byte [] b,int offset)
  {
    appendInnerDigest();
    // The inner hasher is given the outer data right after its own processBlock, so it must accept
    // new input again after processBlock.
    int ret=inner.processBlock(b,offset);
    absorbKey();
    return ret;
  }

  /**
   * The inner digest is written right behind the 0x5C block, so one updateRange of
   * blockSize+digestLength covers that block followed by the digest.
   */
  private void appendInnerDigest()
  {
    // Finish the inner hash into keyPad behind the two key blocks
    inner.processBlock(keyPad,blockSize*2);
    // Hash the second key block followed by the inner hash
    inner.updateRange(keyPad,blockSize,digestLength+blockSize);
  }

  @Override
  public int updateRange(byte [] buf,int offset,int length)
  {
    return inner.updateRange(buf,offset,length);
  }

  private void absorbKey()
  {
    inner.updateRange(keyPad,0,blockSize);
  }

  @Override
  public int updateByte(int value)
  {
    return inner.updateByte(value);
  }
}
