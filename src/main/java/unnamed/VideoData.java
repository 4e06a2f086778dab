package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * What the luigi player plays: the stream address (and licence address for protected streams),
 * the names shown over the video, an optional start position and, for downloaded titles, the
 * licence data kept with the download. It travels as an intent extra, so it is Serializable.
 */
public class VideoData implements Serializable {

    public String id;
    public String url;
    public String licenseUrl;
    public String title;
    public String subtitle;
    public String programName;
    public String channelName;
    public String deviceInfo;
    /**
     * Start position in milliseconds, or null to start at the stream's default position.
     */
    public Long startTime;
    public HashMap<String, String> extras;
    public XmlData xmlData;

    public VideoData() {
    }

    public VideoData(String id, String url, String title, String subtitle) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public MediaItem toMediaItem() {
        MediaItem.Builder builder = new MediaItem.Builder().setMediaId(id != null ? id : "").setUri(url);
        if (licenseUrl != null) {
            builder.setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID).setLicenseUri(licenseUrl).build());
        }
        return builder.build();
    }

    /**
     * Licence data of a downloaded title. tags carry the licence rules (tag "1": the minutes the
     * title stays playable after its first playback); lastDateTagValue is the date after which it
     * may no longer be played.
     */
    public static class XmlData implements Serializable {

        private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

        public Map<String, String> tags = new HashMap<>();
        public String lastDateTagValue;
        public boolean isFirstFrameHandled;

        /**
         * The date the text holds, or null when it is missing or not in the licence format.
         */
        public Date parseTimeStringToDate(String text) {
            if (text == null) {
                return null;
            }
            try {
                return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
            } catch (ParseException e) {
                return null;
            }
        }

        public String getDateAsString(Date date) {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
        }
    }
}
