/*
 * A class whose only behavior is printing itself as "(null)".
 */
package prirono.collect.util;

public class ByteRange {

  @Override
  public String toString() {
    return "(null)";
  }
}
