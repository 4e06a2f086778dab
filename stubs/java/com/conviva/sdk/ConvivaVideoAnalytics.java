// Stand-in for the Conviva SDK (com.conviva.sdk:conviva-core-sdk): not served by any registry, so playback reports are only recorded locally.
package com.conviva.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * One video monitoring session: playback request, content info updates, events, errors and end.
 * Nothing is sent to a Conviva backend; the session's content info is kept here and each report
 * is written to the log with it.
 */
public class ConvivaVideoAnalytics {

    private static final String TAG = "ConvivaVideoAnalytics";

    private final Map<String, Object> contentInfo = new HashMap<>();
    private Object player;
    private boolean sessionActive;

    /**
     * Made by ConvivaAnalytics.buildVideoAnalytics; the context is not needed without a backend.
     */
    ConvivaVideoAnalytics(Context context) {
    }

    public synchronized void setPlayer(Object player) {
        this.player = player;
    }

    /**
     * Starts a session with the given content info, ending any session still running.
     */
    public synchronized void reportPlaybackRequested(Map<String, Object> info) {
        if (sessionActive) {
            reportPlaybackEnded();
        }
        contentInfo.clear();
        if (info != null) {
            contentInfo.putAll(info);
        }
        sessionActive = true;
        Log.d(TAG, "playback requested " + contentInfo);
    }

    /**
     * Adds to or replaces the current content info.
     */
    public synchronized void setContentInfo(Map<String, Object> info) {
        if (info != null) {
            contentInfo.putAll(info);
        }
        Log.d(TAG, "content info " + info);
    }

    public synchronized void reportPlaybackFailed(String message) {
        Log.w(TAG, "playback failed: " + message + " " + contentInfo.get("Conviva.assetName"));
        sessionActive = false;
    }

    public synchronized void reportPlaybackEnded() {
        if (sessionActive) {
            Log.d(TAG, "playback ended " + contentInfo.get("Conviva.assetName"));
        }
        sessionActive = false;
    }

    public synchronized void reportPlaybackEvent(String eventName) {
        Log.d(TAG, "event " + eventName + (sessionActive ? "" : " (no session)"));
    }

    public synchronized void reportPlaybackError(String message, ConvivaSdkConstants.ErrorSeverity severity) {
        Log.w(TAG, severity + " error: " + message + (sessionActive ? "" : " (no session)"));
        if (severity == ConvivaSdkConstants.ErrorSeverity.FATAL) {
            sessionActive = false;
        }
    }

    /**
     * Ends the session and drops the player; the object can start a new session afterwards.
     */
    public synchronized void release() {
        reportPlaybackEnded();
        player = null;
    }
}
