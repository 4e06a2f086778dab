package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date parsing that answers null instead of throwing.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Reads text with the given SimpleDateFormat pattern in the given zone; null text or text that
     * does not match the pattern gives null.
     */
    public static Date parse(String pattern, TimeZone timeZone, String text) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
