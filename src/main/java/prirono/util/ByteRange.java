package prirono.util;

/** A run of bytes in an array, which may be split in two by wrapping around its end. */
public interface ByteRange extends ByteView {

  /** The bytes as a new array. */
  byte[] toByteArray();

  /** True when the bytes are not contiguous in array(), so a copy is needed. */
  boolean needsCopy();

  default int offset() {
    return tailPosition();
  }

  default byte[] array() {
    return backingArray();
  }

  default int available() {
    return size();
  }
}
