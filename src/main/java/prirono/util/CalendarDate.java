/*
 * Splits a millisecond time plus a zone offset into Gregorian fields once, in the constructor, and
 * formats them through a small pattern language in appendTo, which every other format method
 * calls. Days are counted from 0001-01-01 in 400-year, 100-year, 4-year and 1-year blocks, and the
 * day of the year is mapped to a month through leap-year month ends. Times beyond a fixed range
 * are kept as plus or minus infinity together with their distance to the long extremes.
 */
package prirono.util;

import prirono.Assertions;
import prirono.collect.util.HashMap;

/**
 * A simplified calendar date with a fixed zone offset.
 * Does not do leap seconds or DST.
 */
public class CalendarDate implements TextWritable {

  /**
   * Index 0 is a placeholder so that months 1 to 12 index the array directly.
   */
  public static final String[] MONTH_NAMES = {"M00", "January", "February", "March", "April", "May", "June",
          "July", "August", "September", "October", "November", "December"};

  /**
   * Starts on Thursday because epoch day 0, 1970-01-01, was a Thursday.
   */
  public static final String[] DAY_NAMES = {"Thursday", "Friday", "Saturday", "Sunday", "Monday", "Tuesday", "Wednesday"};

  /**
   * Holds offset-to-name and name-to-offset entries side by side; the static block fills it.
   */
  public static final HashMap ZONE_NAMES = new HashMap(25);

  public final long millis;

  /**
   * Offset in milliseconds, added to millis before the split; it is 0 for infinite values.
   */
  public final int zoneOffset;
  /**
   * Days since 1970-01-01 in the zone, rounded down; for infinite values it holds the whole days
   * of distance from the extreme.
   */
  public final int epochDay;
  public final int year;
  public final byte month;
  public final byte day;
  public final byte hour;
  public final byte minute;
  public final byte second;
  public final short millisecond;
  public final boolean valid;

  static {
    registerZone(0, "UTC");
    registerZone(0, "GMT");
    registerZone(1, "CET");
    registerZone(2, "CEST");
    registerZone(-4, "AST");
    registerZone(-3, "ADT");
    registerZone(-5, "EST");
    registerZone(-4, "EDT");
    registerZone(-6, "CST");
    registerZone(-5, "CDT");
    registerZone(-7, "MST");
    registerZone(-6, "MDT");
    registerZone(-8, "PST");
    registerZone(-7, "PDT");
    registerZone(-10, "HST");
  }

  public CalendarDate(final long millis, final int zoneOffset) {
    this.millis = millis;
    int dayEpochMillis;
    // Times outside these bounds take the infinity encoding below.
    if (millis <= 9130600743261175807L && millis >= -9130600743261175808L) {
      this.zoneOffset = zoneOffset;
      // Division truncates toward zero, so the loop below rounds it down. For example, millis -1
      // leaves a remainder of -1, which becomes 86399999 with epg -1.
      long epg = ((millis + zoneOffset) / 86400000L);
      dayEpochMillis = (int) ((millis + zoneOffset) - (86400000L * epg));
      while (dayEpochMillis < 0) {
        dayEpochMillis += 86400000;
        epg--;
      }
      this.epochDay = (int) epg;
      // 719162 days separate 0001-01-01 from 1970-01-01, so epg now counts days from year 1.
      epg += 719162;
      // Each 400-year cycle has 146097 days, and a negative remainder borrows one cycle.
      int epy = (int) (epg / 146097);
      epg -= 146097 * epy;
      int epd = (int) epg;
      if (epd < 0) {
        epd += 146097;
        epy -= 1;
      }
      int year = 1;
      // Three checks are used rather than a division because the fourth century is a day longer.
      // This keeps day 146096 inside it, where it becomes Dec 31 of year 400.
      if (epd >= 36524) {
        epd -= 36524;
        year += 100;
      }
      if (epd >= 36524) {
        epd -= 36524;
        year += 100;
      }
      if (epd >= 36524) {
        epd -= 36524;
        year += 100;
      }
      int qc = epd / 1461;
      epd -= 1461 * qc;
      year += 4 * qc;
      // At most three years come off, so day 365 of a leap fourth year stays as Dec 31.
      if (epd >= 365) {
        epd -= 365;
        year += 1;
      }
      if (epd >= 365) {
        epd -= 365;
        year += 1;
      }
      if (epd >= 365) {
        epd -= 365;
        year += 1;
      }
      this.year = year + epy * 400;
      // common years skip Feb 29 so the day of year fits the leap-year month table below
      final boolean notY4 = 0 != (year & (4 - 1));
      // For example, in 1970 index 59 becomes 60 and then day 61, which is March 1.
      if ((notY4 || 100 == year || 200 == year || 300 == year) && epd >= 59) epd++;
      epd += 1;
      // A day of year past 366 only logs an assertion and does not stop the split.
      if (epd > 366) Assertions.logAssertion(false, "prirono.util.date.LocalDate.java(LocalDate.java:218)");
      // Binary search over the leap-year month ends 31, 60, 91, 121, 152, 182, 213, 244, 274, 305
      // and 335. Subtracting the previous end leaves the day of the month.
      if (epd <= 182) {
        if (epd <= 91) {
          if (epd <= 60) {
            if (epd <= 31) {
              this.month = 1;
              epd -= 0;
            } else {
              this.month = 2;
              epd -= 31;
            }
          } else {
            this.month = 3;  // MAR
            epd -= 60;
          }
        } else if (epd <= 152) {
          if (epd <= 121) {
            this.month = 4;  // APR
            epd -= 91;
          } else {
            this.month = 5; // MAY
            epd -= 121;
          }
        } else {
          this.month = 6;  // JUN
          epd -= 152;
        }
      } else if (epd <= 274) {
        if (epd <= 244) {
          if (epd <= 213) {
            this.month = 7; // JUL
            epd -= 182;
          } else {
            this.month = 8; // AUG
            epd -= 213;
          }
        } else {
          this.month = 9;   // SEP
          epd -= 244;
        }
      } else {
        if (epd <= 335) {
          if (epd <= 305) {
            this.month = 10;   // OCT
            epd -= 274;
          } else {
            this.month = 11;    // NOV
            epd -= 305;
          }
        } else {
          this.month = 12;    // DEC
          epd -= 335;
        }
      }
      this.day = (byte) epd;
    } else {
      // Infinity encoding: the year is pinned to the int extremes, and distanceMillis holds the
      // distance in millis from Long.MAX_VALUE or Long.MIN_VALUE.
      this.zoneOffset = 0;
      long distanceMillis;
      // Month and day sit at the matching end of the year, Dec 31 for the future and Jan 1 for the
      // past, and the distance is never negative on either side.
      if (millis > 0L) {
        distanceMillis = 9223372036854775807L - millis;
        this.year = 2147483647;   // MAX_YEAR
        this.month = 12;
        this.day = 31;
      } else {
        distanceMillis = millis - (1L << 63);
        this.year = -2147483648;  // MIN_YEAR
        this.month = 1;
        this.day = 1;
      }
      // Below three days (259200000 ms) the whole distance stays in the day millis, so the hour
      // can pass 23; for example, two days give hour 48.
      if (distanceMillis >= 259200000L) {
        this.epochDay = (int) (distanceMillis / 86400000L);
        distanceMillis = distanceMillis % 86400000L;
      } else this.epochDay = 0;
      dayEpochMillis = (int) distanceMillis;
    }
    // Splits the day millis into hour, minute, second and millisecond by repeated division.
    int x;
    if (0 == dayEpochMillis) x = 0;
    else {
      x = dayEpochMillis / 3600000;
      dayEpochMillis -= 3600000 * x;
    }
    this.hour = (byte) x;
    if (0 == dayEpochMillis) x = 0;
    else {
      x = dayEpochMillis / 60000;
      dayEpochMillis -= 60000 * x;
    }
    this.minute = (byte) x;
    if (0 == dayEpochMillis) x = 0;
    else {
      x = dayEpochMillis / 1000;
      dayEpochMillis -= 1000 * x;
    }
    this.second = (byte) x;
    this.millisecond = (short) dayEpochMillis;
    this.valid = true;
  }

  public final void appendTo(AbstractAppender out, String dateTimeFormat) {
    // True only when the top two bits of year differ, which among reachable years happens only at
    // the infinity extremes.
    if (((year << 1) ^ year) < 0) {
      final char posSign;
      final char negSign;
      if (millis < 0L) {
        posSign = '-';
        negSign = '+';
      } else {
        posSign = '+';
        negSign = '-';
      }
      out.append(posSign);
      out.appendString("INFINITY");
      // The exact long extremes print only +INFINITY or -INFINITY. Other values add their
      // distance; for example, Long.MAX_VALUE - 1000 prints +INFINITY-00:00:01.000.
      if (millis == Long.MAX_VALUE || millis == Long.MIN_VALUE) return;
      out.append(negSign);
      if (0 != epochDay) dateTimeFormat = "D'd'HH:mm:ss.SSS";
      else dateTimeFormat = "HH:mm:ss.SSS";
    }
    final int len = dateTimeFormat.length();
    int pos = 0;
    // A run of one repeated letter forms one field whose width is the run length; for example,
    // yyyy has width 4.
    while (pos < len) {
      final char type = dateTimeFormat.charAt(pos);
      int width = 1;
      while (pos + 1 < len && dateTimeFormat.charAt(pos + 1) == type) {
        ++pos;
        ++width;
      }
      switch (type) {
        case 'm':
          if (this.minute < 10 && width >= 2) out.append('0');
          out.appendInt(this.minute);
          break;
        case 's':
          if (this.second < 10 && width >= 2) out.append('0');
          out.appendInt(this.second);
          break;
        case 'S':
          // Pads to the width, up to three digits; for example, 7 with SSS gives 007.
          if (this.millisecond < 100 && width >= 3) out.append('0');
          if (this.millisecond < 10 && width >= 2) out.append('0');
          out.appendInt(this.millisecond);
          break;
        // A zero offset always prints GMT. With zzz a registered name is used if one exists,
        // otherwise GMT+HH:MM; for example, 3600000 gives CET with zzz and GMT+01:00 with z.
        case 'z':
          if (0 == zoneOffset) out.appendString("GMT");
          else {
            if (width == 3) {
              final String temp = (String) ZONE_NAMES.get(zoneOffset);
              if (null != temp) {
                out.appendString(temp);
                break;
              }
            }
            out.appendString("GMT");
            final int offset = Math.abs(zoneOffset);
            out.append(zoneOffset >= 0 ? '+' : '-');
            appendPadded(out, offset / 3600000);
            out.append(':');
            appendPadded(out, (offset / 60000) % 60);
          }
          break;
        case 'Z':
          // A single Z prints Z for UTC; otherwise the offset is +HHMM, so -18000000 gives -0500.
          if (width == 1 && zoneOffset == 0) out.append('Z');
          else {
            final int offset = Math.abs(zoneOffset);
            out.append(zoneOffset >= 0 ? '+' : '-');
            appendPadded(out, offset / 3600000);
            appendPadded(out, (offset / 60000) % 60);
          }
          break;
        case 'E':
          // Java's % keeps the sign, so negative days are wrapped into 0 to 6. Widths below 4 cut
          // the name; for example, EEE gives Thu.
          int d = epochDay % 7;
          if (d < 0) d += 7;
          final String dayName = DAY_NAMES[d];
          if (width < 4) out.append(dayName, 0, width);
          else out.appendString(dayName);
          break;
        case 'y':
          // Year 0 and below print as 1 - year followed by BC, so 0 gives 1BC; yy keeps the last
          // two digits.
          if (this.year <= 0) out.appendInt(1 - this.year).appendString("BC");
          else if (width == 2) appendPadded(out, this.year % 100);
          else out.appendInt(this.year);
          break;
        case 'M':
          if (width == 1) out.appendInt(this.month);
          else if (width == 2) appendPadded(out, this.month);
          else if (width == 3) out.append(MONTH_NAMES[this.month], 0, 3);
          else out.appendString(MONTH_NAMES[this.month]);
          break;
        case 'd':
          if (width == 1) out.appendInt(this.day);
          else appendPadded(out, this.day);
          break;
        case 'H':
          if (this.hour < 10 && width >= 2) out.append('0');
          out.appendInt(this.hour);
          break;
        case 'u':
          out.appendLong(millis / 1000L);
          break;
        case 'D':
          out.appendString(StringMisc.formatInt(epochDay));
          break;
        case '\'':
          // A lone quote starts a literal that runs to the next quote; without a closing quote,
          // the quote itself is written.
          if (1 == width) {
            final int end = dateTimeFormat.indexOf('\'', pos + 1);
            if (end < 0) out.append(type);
            else {
              out.append(dateTimeFormat, pos + 1, end);
              pos = end;
            }
            break;
          }
          // a run of quotes writes one quote less than its length
          --width;
        // Any other character is copied once for each character in the run.
        default:
          out.appendRepeated(type, width);
          break;
      }
      ++pos;
    }
  }

  private static void registerZone(int offsetInHours, String zoneName) {
    final Integer offset = offsetInHours * 3600000;
    ZONE_NAMES.putWeak(offset, zoneName);
    ZONE_NAMES.put(zoneName, offset);
  }

  public String defaultPattern() {
    if (this.millisecond != 0) return "yyyy-MM-dd HH:mm:ss.SSS ZZZZZ";
    else if (this.second != 0) return "yyyy-MM-dd HH:mm:ss ZZZZZ";
    else return "yyyy-MM-dd HH:mm ZZZZZ";
  }

  /**
   * Gives two digits for 0 to 99; larger values print unpadded.
   */
  private static void appendPadded(AbstractAppender to, int value) {
    if (value < 10) to.append('0');
    to.appendInt(value);
  }

  /** Appends the date formatted with dateTimeFormat to out. */
  public final void format(AbstractAppender out, String dateTimeFormat) {
    appendTo(out, dateTimeFormat);
  }

  public final String format(String dateTimeFormat) {
    final TextBuilder buf = new TextBuilder(dateTimeFormat.length() + 21);
    appendTo(buf, dateTimeFormat);
    return buf.toString();
  }

  @Override
  public final String toString() {
    final String dateTimeFormat = defaultPattern();
    final TextBuilder buf = new TextBuilder(dateTimeFormat.length() + 21);
    appendTo(buf, dateTimeFormat);
    return buf.toString();
  }

  @Override
  public final AbstractAppender writeTo(final AbstractAppender to) {
    appendTo(to, defaultPattern());
    return to;
  }
}
