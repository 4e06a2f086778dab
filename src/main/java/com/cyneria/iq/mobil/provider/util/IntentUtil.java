/*
 * Builds and reads "bcs" deep-link URIs for live TV, and creates share and browser intents.
 * createUriToLiveTv writes a channel id, channel name, programme name and UTC start time as query
 * parameters under the live_tv path. handleIntent checks an incoming intent's scheme and path.
 * openLiveTvActivity reads the same four parameters back, derives a DVR offset from the start time
 * and asks CheckBlackOut for a CDN URL. The remaining helpers build plain intents without
 * launching anything.
 */
package com.cyneria.iq.mobil.provider.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Helper;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class IntentUtil {

    private static final String APP_SCHEME = "bcs";

    private static final String PATH_LIVE_TV = "live_tv";

    /**
     * Acts only on URIs with the "bcs" scheme and a non-empty path. Anything else returns without
     * effect.
     */
    public static void handleIntent(Context context, Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        String scheme = uri.getScheme();
        if (scheme == null || !scheme.equals(APP_SCHEME)) {
            return;
        }

        String path = uri.getPath();
        if (path == null || path.isEmpty()) {
            return;
        }
        // Uri paths carry a leading slash; "/live_tv" becomes "live_tv" so it can match
        // PATH_LIVE_TV.
        path = path.substring(1);

        // The live TV path is recognised but currently triggers no action
        switch (path) {
            case PATH_LIVE_TV:
                break;
        }
    }

    private static void openLiveTvActivity(Context context, Uri uri) {
        // These keys match the ones createUriToLiveTv writes.
        String channelId = uri.getQueryParameter("com.cyneria.iq.extra_channelid");
        String channelName = uri.getQueryParameter("com.cyneria.iq.extra_channelname");
        String programName = uri.getQueryParameter("com.cyneria.iq.programme_name");
        // Stays 0 when the start date converts to null.
        int dvrWindow = 0;
        String startDateUtcStr = uri.getQueryParameter("com.cyneria.iq.extra_programme_start_date_utc");
        Date startDateUtc = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"), startDateUtcStr);
        Date currentLocalDate = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());
        if (startDateUtc != null) {
            long ONE_MINUTE_IN_MILLIS = TimeUnit.MINUTES.toMillis(1);
            // Milliseconds elapsed since the programme started, minus one minute. A start 10
            // minutes ago gives 600000 - 60000 = 540000. The int cast wraps once the difference
            // passes Integer.MAX_VALUE ms, about 24.8 days.
            dvrWindow = (int) (currentLocalDate.getTime() - startDateUtc.getTime() - ONE_MINUTE_IN_MILLIS);
        }

        CheckBlackOut cb = new CheckBlackOut(context);
        cb.getCdnUrlWithDVR(new Fragment(), channelName, channelId, programName, null, dvrWindow);
    }

    /**
     * Produces the scheme and path that handleIntent accepts; each value is encoded by
     * Uri.Builder.
     */
    public static Uri createUriToLiveTv(String channelId, String channelName, String programName, String programStartDateUtc) {
        return new Uri.Builder()
                .scheme(APP_SCHEME)
                .appendPath(PATH_LIVE_TV)
                .appendQueryParameter("com.cyneria.iq.extra_channelid", channelId)
                .appendQueryParameter("com.cyneria.iq.extra_channelname", channelName)
                .appendQueryParameter("com.cyneria.iq.programme_name", programName)
                .appendQueryParameter("com.cyneria.iq.extra_programme_start_date_utc", programStartDateUtc)
                .build();
    }

    public static Intent getShareIntent(String channel, String streamQuality) {

        // A null or empty channel becomes "", so the message never contains the word "null".
        if (channel == null || channel.length() <= 0) {
            channel = "";
        }

        if (streamQuality == null) {
            streamQuality = "";
        }

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, "WatchNet Android");
        // Subject and body get the same sentence. With empty inputs, the spaces around the missing
        // parts remain.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "WatchNet'te " + channel + " izliyorum " + streamQuality);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "WatchNet'te " + channel + " izliyorum " + streamQuality);
        return sharingIntent;
    }

    public static Intent getBrowserIntent(Uri uri) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(uri);
        return browserIntent;
    }

    /**
     * Builds an explicit intent for cls; nothing starts unless the behaviour launches it.
     */
    public static void startActivity(Context context, Class cls, IntentBehavior behavior) {
        Intent intent = new Intent(context, cls);
        behavior.gotoActivity(intent);
    }
}
