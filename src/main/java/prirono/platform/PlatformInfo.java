package prirono.platform;

import prirono.build.BuildFlags;
import prirono.util.OctoBuffer;

/**
 * Writes a block of platform information.
 */
final public class PlatformInfo {

  /**
   * Write platform information to a byte buffer.
   * 
   * @param blob the byte buffer to write to.
   */
  public static void writeInfo(final OctoBuffer blob) {
    // The position is taken first so writeLengthPrefix can fill in the block length once the
    // strings and the long are written. The field order must stay fixed.
    final long pos = blob.takeAbsolutePosition();
    writeString(blob, Platform.getPlatformName());
    // Must match PrironoSystem.version().
    writeString(blob, BuildFlags.VERSION);
    writeString(blob, "v334");
    writeString(blob, "android-sdk");
    blob.writeSignedLong(BuildFlags.WHEN);
    blob.writeLengthPrefix(pos);
  }

  /**
   * Writes a string, writing an empty string for null input.
   */
  private static int writeString(final OctoBuffer blob, String s) {
    if (s == null) {
      s = "";
    }
    return blob.writeCString(s);
  }

}
