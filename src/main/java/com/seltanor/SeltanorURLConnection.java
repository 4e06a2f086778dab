package com.seltanor;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Delivers one tracking URL with a GET on a background thread. A URL that is already being sent
 * is not sent twice. When the server accepts it (2xx) the URL is taken off the Seltanor queue, the
 * queue is archived and the callback is told, which sends the next one; on any failure the URL
 * stays queued for a later attempt and the callback is not called.
 */
public class SeltanorURLConnection {

    private static final int TIMEOUT_MS = 15000;
    private static final Set<String> IN_FLIGHT = new HashSet<>();

    private final SeltanorURLConnectionCallbackInterface callback;

    private SeltanorURLConnection(SeltanorURLConnectionCallbackInterface callback) {
        this.callback = callback;
    }

    public static SeltanorURLConnection initializeConnector(SeltanorURLConnectionCallbackInterface callback) {
        return new SeltanorURLConnection(callback);
    }

    public void connectURL(final String url) {
        synchronized (IN_FLIGHT) {
            if (url == null || !IN_FLIGHT.add(url)) {
                return;
            }
        }
        new Thread(() -> {
            int statusCode = -1;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod("GET");
                statusCode = connection.getResponseCode();
            } catch (Exception e) {
                Log.w("SeltanorAPI", "Unable to send event: " + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                synchronized (IN_FLIGHT) {
                    IN_FLIGHT.remove(url);
                }
            }
            if (statusCode >= 200 && statusCode < 300) {
                if (callback instanceof Seltanor) {
                    Seltanor api = (Seltanor) callback;
                    synchronized (api) {
                        api.getSendQueue().remove(url);
                        api.archiveData();
                    }
                }
                callback.finished(statusCode);
            }
        }, "SeltanorURLConnection").start();
    }
}
