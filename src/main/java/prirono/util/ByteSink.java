package prirono.util;

/** Consumes bytes, for example a digest that is updated with them or a buffer that stores them. */
public interface ByteSink {

  /** Consumes len bytes of a from off; returns the count consumed. */
  int updateRange(byte[] a, int off, int len);

  default int update(byte[] a) {
    return updateRange(a, 0, a.length);
  }

  default int updateByte(int b) {
    return updateRange(new byte[] {(byte) b}, 0, 1);
  }

  /** Lets data write itself into this sink. */
  default int writeTo(ByteSink2 data) {
    return data.writeTo(this);
  }

  default int write(byte[] a, int off, int len) {
    return updateRange(a, off, len);
  }

  default int write(byte[] a) {
    return write(a, 0, a.length);
  }

  /** Takes the finished output of a chunk writer. */
  default int writeChunk(ChunkWriter chunk) {
    return chunk.finish(this);
  }
}
