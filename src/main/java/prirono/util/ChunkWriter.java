package prirono.util;

/** Produces a finished chunk of bytes (such as a digest) into a sink. */
public interface ChunkWriter extends ByteSink2 {

  /** Writes the whole chunk to sink. */
  void copyTo(ByteSink sink);

  /** Completes the chunk and writes its bytes to sink; returns the count written. */
  int finish(ByteSink sink);

  /** Completes the chunk into target from index 0; returns the count written. */
  default int finish(byte[] target) {
    return finish(new OctoBuffer(target, 0, 0));
  }

  /** Processes the data taken so far into b from offset; returns the count of bytes written. */
  int processBlock(byte[] b, int offset);

  @Override
  default int writeTo(ByteSink sink) {
    return finish(sink);
  }

  /** Number of bytes the chunk holds. */
  default int remaining() {
    OctoBuffer buffer = new OctoBuffer();
    copyTo(buffer);
    return buffer.size();
  }

  /** Copies the chunk into target from index on; returns the count copied. */
  default int copyTo(byte[] target, int index) {
    OctoBuffer buffer = new OctoBuffer();
    copyTo(buffer);
    byte[] bytes = buffer.toArray();
    System.arraycopy(bytes, 0, target, index, bytes.length);
    return bytes.length;
  }

  @Override
  default int writeInto(ByteStream target) {
    OctoBuffer buffer = new OctoBuffer();
    copyTo(buffer);
    byte[] bytes = buffer.toArray();
    return target.writeBytes(bytes, 0, bytes.length);
  }
}
