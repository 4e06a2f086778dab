/*
 * Builds the parameter Bundle for a screen-view analytics record. Chained setters only store
 * values in fields, and build() copies all seven fields into a new Bundle under fixed keys, so
 * setters may be called in any order and build() may be called more than once, each time giving a
 * separate Bundle. Any field left unset is still written, as a null string under its key.
 */
package com.cyneria.iq.mobil.provider.manager.firebase;

import android.content.Context;
import android.os.Bundle;

import com.cyneria.iq.models.User;
import com.cyneria.iq.utils.Helper;

public class ScreenViewBundleBuilder {
    public static final String KEY_CUSTOM_SCREEN_VIEW = "custom_screen_view";

    private static final String KEY_CUSTOM_SCREEN_NAME = "custom_screen_name";
    private static final String KEY_PAGE_TYPE = "pagetype";
    private static final String KEY_CONTENT_TYPE = "contentType";
    public static final String KEY_CONTENT_TITLE = "contentTitle";
    public static final String KEY_CONTENT_ID = "contentId";
    private static final String KEY_IS_BEHIND_PAYWALL = "isBehindPaywall";
    private static final String KEY_USER_ID = "userID";

    private String pageType;
    private String contentType;
    private String contentId;
    private String contentTitle;
    private String isBehindPaywall;
    private String customScreenName;
    private String userId;

    public ScreenViewBundleBuilder setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public ScreenViewBundleBuilder setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /**
     * The flag is stored as the text "yes" or "no", so the bundle never carries a boolean; if this
     * setter is never called the key holds null.
     */
    public ScreenViewBundleBuilder setIsBehindPaywall(boolean isBehindPaywall) {
        this.isBehindPaywall = isBehindPaywall ? "yes" : "no";
        return this;
    }

    public ScreenViewBundleBuilder setCustomScreenName(String customScreenName) {
        this.customScreenName = customScreenName;
        return this;
    }

    public ScreenViewBundleBuilder setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public ScreenViewBundleBuilder setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    /**
     * A null context leaves any earlier user id in place; a context with no stored User sets the
     * id to null.
     */
    public ScreenViewBundleBuilder addUserId(Context context) {
        if (context != null) {
            // The User is read from preferences under a fixed key and only its analytics id is
            // kept.
            User user = Helper.getPrefObject(context, "com.cyneria.iq.user_segment_data", User.class);
            this.userId = user != null ? user.getAnalyticsId() : null;
        }

        return this;
    }

    public Bundle build() {
        // A fresh Bundle is made on every call, so later setter calls do not change a Bundle that
        // was already returned.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PAGE_TYPE, pageType);
        bundle.putString(KEY_CONTENT_TYPE, contentType);
        bundle.putString(KEY_CONTENT_ID, contentId);
        bundle.putString(KEY_CONTENT_TITLE, contentTitle);
        bundle.putString(KEY_IS_BEHIND_PAYWALL, isBehindPaywall);
        bundle.putString(KEY_CUSTOM_SCREEN_NAME, customScreenName);
        bundle.putString(KEY_USER_ID, userId);

        return bundle;
    }
}
