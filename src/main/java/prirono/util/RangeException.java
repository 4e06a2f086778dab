package prirono.util;

/** A read or write outside the bytes a buffer holds. */
public class RangeException extends IndexOutOfBoundsException {

  public RangeException(long position, int length, long start, long end) {
    super("Range " + position + "+" + length + " outside [" + start + ", " + end + ")");
  }
}
