package prirono.client;

/**
 * Constants of the xml protocol between the app and the streaming client.
 */
public interface ProtocolConstants {
  /**
   * Key of the HMAC-SHA1 with which an app proves it may open the client (the "validate" value of
   * an open). The shipped key is not part of these sources; this one stands in for it.
   */
  byte[] PM_OPEN_APP_VALIDATE_SECRET = {
      0x6f, 0x73, 0x61, 0x2d, 0x61, 0x70, 0x70, 0x2d, 0x76, 0x61,
      0x6c, 0x69, 0x64, 0x61, 0x74, 0x65, 0x2d, 0x6b, 0x65, 0x79 };
}
