/*
 * Reports video playback sessions to Conviva through one app-wide instance. Callers fill the
 * metric returned by getConvivaMetric first, then call reportPlayback to send the content
 * attributes, updateConviva to send stream details, and end with reportPlaybackFailed or
 * endReporting. Both of those release the analytics session and drop the cached reference, so the
 * next call fetches a fresh one from GlobalState. The metric lives until cleanConvivaMetric clears
 * it, so its values carry over from one report to the next.
 */
package com.cyneria.iq.mobil.provider.util;

import android.content.Context;

import com.conviva.sdk.ConvivaSdkConstants;
import com.conviva.sdk.ConvivaVideoAnalytics;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.models.User;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConvivaEvents {
    private static ConvivaEvents instance;
    private ConvivaVideoAnalytics videoAnalytics = null;
    private ConvivaMetric convivaMetric;

    public static ConvivaEvents getInstance() {

        if (instance == null) {
            instance = new ConvivaEvents();
        }

        return instance;
    }

    /**
     * Creates the metric lazily. The collect methods read the field directly, so this must be
     * called before reportPlayback or updateConviva.
     */
    public ConvivaMetric getConvivaMetric() {
        if (convivaMetric == null)
            convivaMetric = new ConvivaMetric();

        return convivaMetric;
    }

    /**
     * After release, the cached analytics object is cleared so the getter asks GlobalState again
     * next time.
     */
    public void releaseConvivaMetric() {
        getConvivaVideoAnalyticsManager().release();
        videoAnalytics = null;
    }

    public ConvivaVideoAnalytics getConvivaVideoAnalyticsManager() {
        if (videoAnalytics == null)
            videoAnalytics = GlobalState.getInstance().getConvivaVideoAnalytics();

        return videoAnalytics;
    }

    /**
     * Only forgets the metric; the analytics session is left as it is.
     */
    public void cleanConvivaMetric() {
        convivaMetric = null;
    }

    public void reportPlayback(Context context) {
        getConvivaVideoAnalyticsManager().reportPlaybackRequested(collectData(context));
    }

    public void updateConviva(Context context) {
        getConvivaVideoAnalyticsManager().setContentInfo(collectUpdatedData(context));
    }

    public void reportPlaybackFailed(String message) {
        getConvivaVideoAnalyticsManager().reportPlaybackFailed(message);
        releaseConvivaMetric();
    }

    public void endReporting() {
        getConvivaVideoAnalyticsManager().reportPlaybackEnded();
        releaseConvivaMetric();
    }

    public void reportPlayBackEvent(String message) {
        getConvivaVideoAnalyticsManager().reportPlaybackEvent(message);
    }

    public void reportPlayBackError(String message) {
        // Every error sent this way is marked FATAL.
        getConvivaVideoAnalyticsManager().reportPlaybackError(message, ConvivaSdkConstants.ErrorSeverity.FATAL);
    }

    /**
     * Builds the key-value map Conviva receives when playback is requested, from the stored user
     * profile, the app and device, and the current metric.
     */
    private Map<String, Object> collectData(Context context) {

        Map<String, Object> contentInfo;

        User userObject = Helper.getPrefObject(context, "com.cyneria.iq.user_segment_data", User.class);

        // Defaults used when no user object is stored: viewer id n/a and user type uydu.
        String viewerId = "n/a";
        String userType = "uydu";

        if (userObject != null) {
            viewerId = userObject.getAnalyticsId();

            if (userObject.getUserType() != null) {

                // The type is matched case-insensitively: st, or ST, gives uydu, any other value
                // gives ott, and a null type keeps the default uydu.
                switch (userObject.getUserType().toLowerCase()) {

                    case "st":
                        userType = "uydu";
                        break;

                    default:
                        userType = "ott";
                }
            }

        }

        contentInfo = new HashMap<>();

        contentInfo.put("Conviva.assetName", convivaMetric.getAssetName());
        contentInfo.put("Conviva.isLive", convivaMetric.getIsLive());
        contentInfo.put("Conviva.playerName", "Android");
        contentInfo.put("Conviva.viewerId", viewerId);
        contentInfo.put("c3.app.version", Helper.getApplicationVersionName(context));
        contentInfo.put("c3.cm.categoryType", convivaMetric.getCategoryType().getCode());
        contentInfo.put("c3.cm.id", convivaMetric.getProductId());
        contentInfo.put("c3.cm.seriesName", convivaMetric.getSeriesName());
        contentInfo.put("c3.cm.seasonNumber", convivaMetric.getSeasonNo());

        // A season or episode of "0" is sent as n/a; the value is put first and then replaced, so
        // the key is always present.
        if (convivaMetric.getSeasonNo().equals("0"))
            contentInfo.put("c3.cm.seasonNumber", "n/a");

        contentInfo.put("c3.cm.episodeNumber", convivaMetric.getEpisodeNo());

        if (convivaMetric.getEpisodeNo().equals("0"))
            contentInfo.put("c3.cm.episodeNumber", "n/a");

        // For EVENT content the series name slot holds the league name instead of the series name.
        if (convivaMetric.getCategoryType().equals(Enums.ConvivaCategoryType.EVENT))
            contentInfo.put("c3.cm.seriesName", convivaMetric.getLeagueName());

        // This writes n/a into the shared metric itself, not only into the map, so the value stays
        // on later reports.
        if (convivaMetric.getReferringCategory() == null)
            convivaMetric.setReferringCategory("n/a");

        contentInfo.put("c3.cm.genreList", convivaMetric.getGenre());
        contentInfo.put("c3.cm.contentType", convivaMetric.getContentType().getCode());
        contentInfo.put("c3.cm.channel", convivaMetric.getChannelName());

        contentInfo.put("channelId", convivaMetric.getChannelId());
        contentInfo.put("channelCategory", convivaMetric.getChannelCategoryName());

        contentInfo.put("referringPage", convivaMetric.getReferringPage());
        contentInfo.put("referringCategory", convivaMetric.getReferringCategory());
        contentInfo.put("seasonName", convivaMetric.getSeasonName());

        contentInfo.put("homeTeamName", convivaMetric.getHomeTeam());
        contentInfo.put("visitorTeamName", convivaMetric.getAwayTeam());
        contentInfo.put("homeTeamId", convivaMetric.getHomeTeamId());
        contentInfo.put("visitorTeamId", convivaMetric.getAwayTeamId());

        contentInfo.put("userType", userType);
        contentInfo.put("deviceCategory", "Android");
        contentInfo.put("Conviva.duration", convivaMetric.getDuration());
        contentInfo.put("sessionStartType", convivaMetric.getSessionStartType().getCode());

        contentInfo.put("deviceId", Helper.getPhoneId(context));
        contentInfo.put("appId", "com.cyneria.iq.mobile.android");
        contentInfo.put("followMe", convivaMetric.getFollowMe());
        contentInfo.put("c3.cm.showTitle", convivaMetric.getEpisodeName());

        return contentInfo;
    }

    /**
     * Builds the smaller map sent by updateConviva, holding the stream URL, the resource and the
     * play session id.
     */
    private Map<String, Object> collectUpdatedData(Context context) {

        Map<String, Object> contentInfo;

        contentInfo = new HashMap<>();
        contentInfo.put("Conviva.streamUrl", convivaMetric.getStreamUrl());
        contentInfo.put("Conviva.defaultResource", convivaMetric.getProvider());
        contentInfo.put("playSessionId", convivaMetric.getPlaySessionId());

        JSONObject jsonObject = new JSONObject(contentInfo);
        String test = jsonObject.toString();

        return contentInfo;
    }
}
