/*
 * Action holding a deep-link Uri read from the "uri" key of its JSON. A missing key, or any
 * exception while reading it, leaves the link null; Uri.parse itself does not validate the string.
 */
package com.obsalio;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

public class ObsalioActionDeepLink extends ObsalioAction {

    private static final String DEEP_LINK = "uri";

    private Uri deepLink;

    public ObsalioActionDeepLink(@NonNull final JsonObject json) {
        super(json);

        try {
            if (json.has(DEEP_LINK)) {
                this.deepLink = Uri.parse(json.get(DEEP_LINK).getAsString());
            }
        } catch (Exception e) {
            this.deepLink = null;
        }
    }

    public Uri getDeepLink() {
        return deepLink;
    }
}
