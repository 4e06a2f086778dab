package prirono.util;

/** Bytes that can write themselves into a sink. */
public interface ByteSink2 {

  /** Writes the bytes into sink; returns the count written. */
  int writeTo(ByteSink sink);

  default int acceptFrom(ByteArray target) {
    byte[] bytes = ByteSink2Support.collect(this);
    return target.write(bytes, 0, bytes.length);
  }

  default int writeInto(ByteStream target) {
    byte[] bytes = ByteSink2Support.collect(this);
    return target.writeBytes(bytes, 0, bytes.length);
  }
}

/** Gathers what a ByteSink2 writes. */
final class ByteSink2Support {
  private ByteSink2Support() {
  }

  static byte[] collect(ByteSink2 source) {
    OctoBuffer buffer = new OctoBuffer();
    source.writeTo(buffer);
    return buffer.toArray();
  }
}
