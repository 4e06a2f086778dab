// Stand-in for the Google Analytics v3 SDK (libGoogleAnalyticsServices jar): not served by any registry, so hits are only recorded locally.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter map of one hit.
 */
public class MapBuilder {

    private final Map<String, String> params = new HashMap<>();

    private MapBuilder() {
    }

    /**
     * An app-view (screen) hit; the screen name comes from the tracker's "&cd" field.
     */
    public static MapBuilder createAppView() {
        MapBuilder builder = new MapBuilder();
        builder.params.put("&t", "appview");
        return builder;
    }

    public Map<String, String> build() {
        return new HashMap<>(params);
    }
}
