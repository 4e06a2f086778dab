package prirono.util;

/**
 * The growable byte buffer handed between the streaming layers: a {@link ByteStream} that is also
 * a {@link ByteSink}, so digests and encoders can write into it.
 */
public class OctoBuffer extends ByteStream implements ByteSink {

  public OctoBuffer() {
    super();
  }

  public OctoBuffer(int expectedMaxSize) {
    super(expectedMaxSize);
  }

  public OctoBuffer(int initialSize, boolean isAssemblyBuffer) {
    super(initialSize, isAssemblyBuffer);
  }

  public OctoBuffer(byte[] data) {
    super(data);
  }

  /** Wraps bytes (shared, not copied): len readable bytes from offset; writes go after them. */
  public OctoBuffer(byte[] bytes, int offset, int len) {
    super(bytes, offset, len);
  }

  @Override
  public int updateRange(byte[] a, int off, int len) {
    return writeBytes(a, off, len);
  }

  @Override
  public int write(byte[] a, int off, int len) {
    return writeBytes(a, off, len);
  }

  /** Appends the readable bytes of view, which keeps them. */
  public int append(ByteView view) {
    int n = view.size();
    if (n <= 0) {
      return 0;
    }
    byte[] src = view.backingArray();
    int start = view.tailPosition();
    int first = Math.min(n, src.length - start);
    writeBytes(src, start, first);
    if (first < n) {
      writeBytes(src, 0, n - first);
    }
    return n;
  }

  /** Feeds the readable bytes to other, keeping them here. */
  public int giveBacktoOther(ByteSink other) {
    return drainTo(other);
  }

  /** The readable bytes decoded as text. */
  public String asString() {
    return contentAsString();
  }
}
