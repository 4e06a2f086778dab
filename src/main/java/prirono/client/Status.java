/*
 * Immutable value for one status: a key, a text, a numeric level and a debug text. StatusRegistry
 * stores and merges these. toString shows the level by name through StatusRegistry.levelName, so
 * any level outside 0 to 4 prints as "unknown".
 */
package prirono.client;

public final class Status {
  public final String text;
  public final int    level;
  /** Used when messages are merged */
  public final String key;
  public final String debug;

  public Status(final String key, final String text, final int level, final String debug) {
    this.text = text;
    this.level = level;
    this.key = key;
    this.debug = debug;
  }

  @Override
  public String toString() {
    return "Status[key: "+key+", text: "+text+", level: "+describeLevel()+", debug: "+debug+"]";
  }

  public String describeLevel() {
    return StatusRegistry.levelName(level);
  }
}
