package unnamed;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The licence of a downloaded content: its validity window (begin and end dates as the server
 * sends them), the rule values by rule id, and the date it was obtained. getState tells whether it
 * may be played now.
 */
public class LicenceData implements Serializable {

    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private final String beginDate;
    private final String endDate;
    private final HashMap<String, String> rules;
    private final Date obtainedDate;

    public LicenceData(String beginDate, String endDate, HashMap<String, String> rules, Date obtainedDate) {
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.rules = rules;
        this.obtainedDate = obtainedDate;
    }

    /**
     * NotStarted before the begin date, Expired after the end date, else Licenced. A date that is
     * missing or cannot be read does not limit the window.
     */
    public LicenceState getState() {
        Date now = new Date();
        Date begin = parse(beginDate);
        Date end = parse(endDate);
        if (begin != null && now.before(begin)) {
            return new LicenceState.NotStarted();
        }
        if (end != null && now.after(end)) {
            return new LicenceState.Expired();
        }
        return new LicenceState.Licenced();
    }

    private static Date parse(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The licence's state; callers tell the states apart by their class.
     */
    public abstract static class LicenceState {

        public static final class Licenced extends LicenceState {
        }

        public static final class Expired extends LicenceState {
        }

        public static final class NotStarted extends LicenceState {
        }
    }
}
