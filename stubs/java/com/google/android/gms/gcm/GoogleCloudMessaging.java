// Stand-in for Google Cloud Messaging (com.google.android.gms:play-services-gcm): not served by any registry, so registration ids are made and kept locally.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/**
 * Registration with the push service. No push server is reached: each set of sender ids gets a
 * random registration id that is kept in the app's preferences, so later calls return the same id.
 */
public class GoogleCloudMessaging {

    private static final String PREFS = "com.google.android.gms.gcm.standin";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /**
     * Blocking, like the service call it replaces. Throws when no sender id is given.
     */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        String[] sorted = senderIds.clone();
        Arrays.sort(sorted);
        String key = "reg:" + TextUtils.join(",", sorted);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String registrationId = prefs.getString(key, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, registrationId).apply();
        }
        return registrationId;
    }
}
