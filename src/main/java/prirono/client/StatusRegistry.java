package prirono.client;

import prirono.Check;
import prirono.collect.util.HashMap;
import prirono.collect.util.IIterator;
import prirono.collect.util.MMapIterator;
import prirono.util.AttributeParser;
import prirono.util.OctoException;
import prirono.util.TextBuilder;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;

/**
 * Keeps texts and statuses by key. They can be read from xml and merged
 * from other registries.
 */
public final class StatusRegistry implements ProtocolConstants {

  /**
   * Maps key to text, filled from "data" children or putText.
   */
  private final HashMap texts    = new HashMap();  // <String, String>

  /**
   * Maps key to Status, and the map key equals Status.key. Putting a key again replaces the
   * earlier status.
   */
  private final HashMap statuses = new HashMap(); // <String, Status>

  public StatusRegistry () {}
  
  /**
   * Reads the texts and statuses from the "statuses" child of the given xml.
   * @throws OctoException 
   */
  public StatusRegistry(final XmlNodeView source) throws OctoException {
    // When there is no "statuses" child, both maps stay empty. A "data" child needs both key and
    // value. A "status" child needs key, may lack text, and without a level gets
    // Integer.MAX_VALUE, which levelName reports as "unknown".
    this();
    final XmlNodeView statusesNode = source.getSingleChild("statuses", null);
    if (statusesNode == null) { return; }
    {
      final IIterator i = statusesNode.childrenNamed("data").elements();
      while (i.hasNext()) {
        final XmlNodeView e = (XmlNode)i.next();
        texts.put(e.requireAttribute("key"), e.requireAttribute("value"));
      }
    }
    {
      final IIterator i = statusesNode.childrenNamed("status").elements();
      while (i.hasNext()) {
        final XmlNode e = (XmlNode)i.next();
        putStatus(e.requireAttribute("key"), 
                  e.getAttribute("text", (String)null), 
                  AttributeParser.getIntIfPresent(e, "level", Integer.MAX_VALUE));
      }
    }
  }

  /**
   * Combines all statuses, except the one with the excluded key, into one.
   * 
   * @return null if there are no statuses at all.
   */
  public Status selectStatus(final String key, final String excludedKey) {
    // A single status that is not excluded is returned as it is, keeping its own key.
    if (statuses.size() == 0) { return null; }
    if (statuses.size() == 1 && (excludedKey == null || !statuses.containsKey(excludedKey))) {
      return (Status)statuses.getFirstValue();
    } else {
      final TextBuilder textBuffer = new TextBuilder();
      final TextBuilder debug = new TextBuilder();
      // The combined level is the lowest one seen, so levels 4 (ok) and 1 (trouble) give 1. If
      // every status is skipped, the level stays Integer.MAX_VALUE and the text is empty.
      int level = Integer.MAX_VALUE;
      final MMapIterator i = statuses.iterator();
      while (i.hasMore()) {
        final Status status = (Status)i.nextValue();
        if (excludedKey != null && status.key.equals(excludedKey)) continue;
        level = Math.min(level, status.level);
        // Each status adds "key: text; ", for example "a: up; b: down; ".
        textBuffer.append(status.key);
        textBuffer.append(": ");
        textBuffer.append(status.text);
        textBuffer.append("; ");
        if (status.debug != null) {
          debug.append(status.key);
          debug.append(": ");
          debug.append(status.debug);
          debug.append("; ");
        }
      }
      final String message = textBuffer.toString();
      // Only statuses with debug text contribute here, so this may be empty but is never null.
      final String debugMessage = debug.toString();
      return new Status(key, message, level, debugMessage);
    }
  }

  /** @return <code>text</code> */
  public String setStatus(final String key, final String text, final int level, final String debug) {
    // error and trouble statuses should carry a text
    if (text == null && (level == 0 || level == 1)) {
      Check.logAssertion(false, "prirono.client.streamui.pm.StreamUIStatus.java(StreamUIStatus.java:327)"); 
    }
    // This replaces any status stored under the same key.
    statuses.put(key, new Status(key, text, level, debug));
    return text;
  }

  public void merge(final StatusRegistry status) {
    // On equal keys, the entries from the other registry win.
    texts  .putAll(status.texts);
    statuses.putAll(status.statuses);
  }

  public boolean hasOnlyStatus(final String key) {
    return statuses.size() == 1 && statuses.containsKey(key);
  }

  public static boolean hasStatuses (final XmlNodeView node) {
    return node.hasChild("statuses");
  }

  public String putStatus(final String key, final String text, final int level) {
    return setStatus(key, text, level, null);
  }

  public void putText(final String key, final String text) {
    texts.put(key, text);
  }

  /**
   * selectStatus keeps the minimum level, so lower codes outrank higher ones when statuses are
   * combined: error (0) beats ok (4).
   */
  static public String levelName(final int level) {
    switch (level) {
      case 4:
        return "ok"; //$NON-NLS-1$
      case 1:
        return "trouble"; //$NON-NLS-1$
      case 0:
        return "error"; //$NON-NLS-1$
      case 2:
        return "starting"; //$NON-NLS-1$
      case 3:
        return "ready"; //$NON-NLS-1$
      default:
        return "unknown"; //$NON-NLS-1$
    }
  }

}
