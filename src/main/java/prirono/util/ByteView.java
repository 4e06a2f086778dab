package prirono.util;

/** Read access to a run of bytes kept (possibly wrapped) in a backing array. */
public interface ByteView {

  /** A view of no bytes. */
  BufferView EMPTY = new ByteStream(0L, ArrayUtils.EMPTY_BYTES, 0, 0);

  /** Number of readable bytes. */
  int size();

  /** Stream position of the first readable byte. */
  long baseOffset();

  /** Index in the backing array of the first readable byte. */
  int tailPosition();

  byte[] backingArray();
}
