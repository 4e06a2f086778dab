/*
 * Finds identifiers left in two SharedPreferences files by an older storage layout and wraps them
 * in a removal request. shouldHandleLegacyData only reads. clearLegacyData deletes both
 * identifiers and sets a flag, which checkLegacyRemoved then reports.
 */
package com.obsalio;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public final class LegacyManager {

    private static final String LEGACY_GCM_PREFERENCES = "com.google.android.gcm";

    private static final String LEGACY_SETTINGS_PREFERENCES = "generalSettings";

    private static final String KEY_LEGACY_REGISTRATION_ID = "regId";

    private static final String KEY_LEGACY_INSTALLATION_ID = "appIIDStr";

    private static final String KEY_LEGACY_REMOVED = "legacyRmvd";


    @Nullable
    public static RequestRemoveLegacyData shouldHandleLegacyData(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(LEGACY_GCM_PREFERENCES, Context.MODE_PRIVATE);
        final String registrationId = preferences.getString(KEY_LEGACY_REGISTRATION_ID, null);

        final SharedPreferences settings = context.getSharedPreferences(LEGACY_SETTINGS_PREFERENCES, Context.MODE_PRIVATE);
        final String instanceId = settings.getString(KEY_LEGACY_INSTALLATION_ID, null);

        // A request is built when either value is present, so one of its fields may be null. When
        // both are missing or empty, the method returns null.
        if (TextUtils.isEmpty(registrationId) && TextUtils.isEmpty(instanceId)) {
            return null;
        } else {
            return new RequestRemoveLegacyData(registrationId, instanceId);
        }
    }

    public static void clearLegacyData(Context context) {
        // Each apply() writes to disk in the background, but reads in this process see the change
        // at once.
        context.getSharedPreferences(LEGACY_GCM_PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .remove(KEY_LEGACY_REGISTRATION_ID)
                .apply();

        context.getSharedPreferences(LEGACY_SETTINGS_PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .remove(KEY_LEGACY_INSTALLATION_ID)
                .apply();

        context.getSharedPreferences(LEGACY_SETTINGS_PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_LEGACY_REMOVED, true)
                .apply();
    }

    public static boolean checkLegacyRemoved(Context context) {
        // Defaults to false, so an install where clearLegacyData never ran reports that nothing
        // was removed.
        return context.getSharedPreferences(LEGACY_SETTINGS_PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(KEY_LEGACY_REMOVED, false);
    }
}
