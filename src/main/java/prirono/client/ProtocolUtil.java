package prirono.client;

import prirono.util.xml.XmlNodeView;

/**
 * Helpers for reading protocol nodes.
 */
public final class ProtocolUtil {
  private ProtocolUtil() {
  }

  /**
   * Flags such as logpm and logsua are on unless the node sets them to "false" (untraced nodes
   * carry both set to false).
   */
  public static boolean hasFlag(XmlNodeView node, String flag) {
    return !"false".equalsIgnoreCase(node.getAttribute(flag, "true"));
  }
}
