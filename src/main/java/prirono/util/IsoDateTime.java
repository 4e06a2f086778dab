package prirono.util;

/**
 * An ISO-format view of Unix time which always interprets times
 * as (non-DST) UTC. Leap seconds not supported.
 */
public final class IsoDateTime extends CalendarDate {

  public IsoDateTime(long millisUTC) {
    super(millisUTC, 0);
  }

  @Override
  public String defaultPattern() {
    // The 'T' is a quoted literal. No zone is printed because the offset is always 0, and an exact
    // midnight prints the date only.
    if (0 != this.millisecond) return "yyyy-MM-dd'T'HH:mm:ss.SSS";
    else if (0 != this.second) return "yyyy-MM-dd'T'HH:mm:ss";
    else if (0 != this.minute || 0 != this.hour) return "yyyy-MM-dd'T'HH:mm";
    else return "yyyy-MM-dd";
  }
}
