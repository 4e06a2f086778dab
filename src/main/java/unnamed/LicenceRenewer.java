/*
 * renew starts one background thread that calls renewOne for each id in turn and posts a single
 * combined answer to the main thread. renewOne reads the stored DownloadData, gets a key set from
 * the Widevine licence server, turns the remaining licence time into an end date, and saves the
 * record back through DownloadStore.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Renews the offline licence of downloads at the licence server (Widevine): an existing offline
 * licence is renewed, else one is obtained for the downloaded stream. The new window is what the
 * licence server grants; a download with no licence server, or one the server refuses, stays as
 * it was. Runs off the main thread; the callback is told on the main thread.
 */
public final class LicenceRenewer {

    /**
     * Same pattern LicenceData parses with, so the dates written here can be read back by
     * getState.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    public interface Callback {
        void onRenewed(boolean renewed);
    }

    private LicenceRenewer() {
    }

    public static void renew(Context context, List<String> downloadIds, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // An empty list counts as not renewed. The &= evaluates renewOne for every id even
            // after a failure, so later downloads are still tried: with ids a and b where a fails,
            // b is still renewed but the result is false.
            boolean renewed = !downloadIds.isEmpty();
            for (String id : downloadIds) {
                renewed &= id != null && renewOne(id);
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            boolean result = renewed;
            main.post(() -> callback.onRenewed(result));
        }, "licence-renewer").start();
    }

    private static boolean renewOne(String id) {
        DownloadData data = DownloadStore.get(id);
        if (data == null || data.videoData == null || data.videoData.licenseUrl == null) {
            return false;
        }
        DataSource.Factory factory = new DefaultHttpDataSource.Factory();
        OfflineLicenseHelper helper = null;
        try {
            helper = OfflineLicenseHelper.newWidevineInstance(data.videoData.licenseUrl, factory, new DrmSessionEventListener.EventDispatcher());
            byte[] keySetId;
            // A stored key set is renewed in place; without one, the DASH manifest is loaded to
            // find the first period's DRM init data, which is needed to request a new licence.
            if (data.content.keySetId != null) {
                keySetId = helper.renewLicense(data.content.keySetId);
            } else {
                DataSource dataSource = factory.createDataSource();
                DashManifest manifest = DashUtil.loadManifest(dataSource, Uri.parse(data.videoData.url));
                Format format = DashUtil.loadFormatWithDrmInitData(dataSource, manifest.getPeriod(0));
                if (format == null) {
                    return false;
                }
                keySetId = helper.downloadLicense(format);
            }
            Pair<Long, Long> remaining = helper.getLicenseDurationRemainingSec(keySetId);
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.US);
            Date now = new Date();
            // remaining.first is the licence time left in seconds, times 1000 for milliseconds:
            // 86400 gives an end exactly one day after now.
            String end = dateFormat.format(new Date(now.getTime() + remaining.first * 1000));
            data.content.keySetId = keySetId;
            // The begin and obtained dates are now, and any earlier rule values are replaced by an
            // empty map.
            data.content.licenceData = new LicenceData(dateFormat.format(now), end, new HashMap<>(), now);
            DownloadStore.save(data);
            return true;
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, early returns included, so the helper's DRM resources are always
            // released.
            if (helper != null) {
                helper.release();
            }
        }
    }
}
