/*
 * Log entry record holding timestamp, severity, category, source, tag, location, payload and
 * thread name, plus the clock base and fixed flag read from a TimeSource at construction. The
 * constructor turns null strings into empty ones and a null payload into the text "(null)".
 * getText and toString then render the entry, preferring a cached message and falling back to a
 * stack trace.
 */
package prirono;

public final class CharSink implements LogEntryView {
  /**
   * Set by the constructor when the payload is a Throwable; getText prints it only when no cached
   * message exists and the payload is not itself a Throwable.
   */
  public Throwable throwable = null;
  public String cachedMessage = null;
  private final long clockBase;
  private final boolean clockFixed;
  public final long timestamp;
  public final String category;
  public final String source;
  public final Object payload;
  public final String tag;
  public final String location;
  public final int severity;
  public final String threadName;

  /**
   * A fixed clock ignores the offset: with base 1000 and offset 50 this gives 1050, or 1000 when
   * the clock is fixed.
   */
  public long adjustTime(long offset) {
    return this.clockFixed ? this.clockBase : this.clockBase + offset;
  }

  public String getText() {
    // A set cachedMessage wins even over a Throwable payload; with neither a message nor a
    // throwable the text is empty.
    if (this.cachedMessage != null) return this.cachedMessage;
    if (this.payload instanceof Throwable) return OctoSystem.stackTraceString((Throwable)this.payload);
    if (this.throwable != null) return OctoSystem.stackTraceString(this.throwable);
    return "";
  }

  @Override
  public int getSeverity() {
    return this.severity;
  }

  @Override
  public short getKind() {
    return 3;
  }

  @Override
  public String toString() {
    return "Entry=" + this.timestamp + "," + LogLevels.toText(this.severity) + "," + this.category + "," + this.source + "," + this.tag + "," + this.location + "," + this.payload + "\n" + getText();
  }

  private static String orEmpty(String value) {
    return value == null ? "" : value;
  }

  public CharSink(TimeSource timeSource, long timestamp, String category, String source, Object payload, String tag, String location, int severity) {
    this(timeSource, timestamp, category, source, payload, tag, location, severity, null);
  }

  public CharSink(TimeSource timeSource, long timestamp, String category, String source, Object payload, String tag, String location, int severity, String threadName) {
    this.clockBase = timeSource.getClockBase();
    this.clockFixed = timeSource.isClockFixed();
    this.timestamp = timestamp;
    this.category = orEmpty(category);
    this.source = orEmpty(source);
    // The checks use the parameter, so a null payload is stored as "(null)" and leaves throwable
    // null.
    this.payload = payload == null ? "(null)" : payload;
    this.tag = orEmpty(tag);
    this.location = orEmpty(location);
    this.severity = severity;
    this.threadName = threadName;
    if ((payload instanceof Throwable)) this.throwable = ((Throwable)payload);
  }
}
