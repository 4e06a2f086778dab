/*
 * Gathers playback details into a Bundle through chained setters. sendEvent logs the bundle to
 * Firebase as a play event and then tracks a matching Adjust event carrying the content title.
 * Setters write straight into the bundle, so later calls overwrite earlier values, and a builder
 * that has already sent keeps its data for any further send.
 */
package com.cyneria.iq.mobil.provider.manager.firebase;

import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.cyneria.iq.models.User;
import com.cyneria.iq.utils.Helper;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PlayerEventBuilder {

    private Bundle bundle;
    /**
     * Kept apart from the bundle because the Adjust event needs the title as its own parameter. It
     * is null if setContentTitle was never called.
     */
    private String mediaName;

    private static final String CONST_TIME_CODE = "time_code";
    private static final String CONST_CONTENT_TITLE = "content_title";
    private static final String CONST_CHANGE_LANGUAGE = "language";
    private static final String CONST_CHANGE_SUB_TITLE = "subtitle";
    private static final String CONST_CONTENT_ID = "content_Id";
    private static final String CONST_CONTENT_TYPE = "content_type";

    public PlayerEventBuilder() {
        this.bundle = new Bundle();
    }

    public PlayerEventBuilder setTimeCode(String timeCode) {
        bundle.putString(CONST_TIME_CODE, timeCode);
        return this;
    }

    public PlayerEventBuilder setContentTitle(String mediaName) {
        bundle.putString(CONST_CONTENT_TITLE, mediaName);
        this.mediaName = mediaName;
        return this;
    }

    public PlayerEventBuilder setLanguage(String language) {
        bundle.putString(CONST_CHANGE_LANGUAGE, language);
        return this;
    }

    public PlayerEventBuilder setSubtitle(String subtitle) {
        bundle.putString(CONST_CHANGE_SUB_TITLE, subtitle);
        return this;
    }

    public PlayerEventBuilder setContentId(String contentId) {
        bundle.putString(CONST_CONTENT_ID, contentId);
        return this;
    }

    public PlayerEventBuilder setType(String type) {
        bundle.putString(CONST_CONTENT_TYPE, type);
        return this;
    }

    public void sendEvent(Context context) {
        String testLog = bundle.toString();
        FirebaseAnalytics.getInstance(context).logEvent("play", bundle);

        AdjustEvent event = new AdjustEvent("v9v7ig");
        // The title is sent both as a partner parameter and as a callback parameter under the same
        // key.
        event.addPartnerParameter("film adi", mediaName);
        event.addCallbackParameter("film adi", mediaName);
        // The customer id is added only for a logged-in user whose stored segment data is present;
        // otherwise the event is sent without it.
        if (Helper.isUserLogin(context)) {
            User userSegmentData = Helper.getPrefObject(context, "com.cyneria.iq.user_segment_data", User.class);
            if (userSegmentData != null)
                event.addCallbackParameter("customer id", userSegmentData.getAnalyticsId());
        }
        Adjust.trackEvent(event);
    }
}
