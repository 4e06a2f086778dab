/*
 * Requests pUrl and, on a 200 response, returns the URL the connection ended at after any
 * redirects it followed. Any other status, a malformed URL or an I/O error returns "ERR:" followed
 * by a localized message instead of throwing, so callers tell the outcomes apart by that prefix.
 */
package com.cyneria.iq.utils;

import android.content.Context;

import com.cyneria.iq.mobil.R;
import com.dynatrace.android.callback.Callback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HTTPConnection {

    public String getRedirectionUrl(Context context, String pUrl) {

        HttpURLConnection mHTTPConnection = null;

        try {

            URL mURLRequest = new URL(pUrl);
            URL mURL = null;

            // Sets a process-wide system property, so keep-alive is also turned off for later
            // connections in the process.
            System.setProperty("http.keepAlive", "false");
            final URLConnection mURLConnection = mURLRequest.openConnection();
            Callback.openConnection(mURLConnection);
            mHTTPConnection = (HttpURLConnection) mURLConnection;
            mHTTPConnection.setConnectTimeout(20 * 1000); // mTimeout

            // Reading the response code sends the request; only 200 counts as success.
            final int mResponseCode = Callback.getResponseCode(mHTTPConnection);

            if (mResponseCode == HttpURLConnection.HTTP_OK) {

                String mCurrentURL = null;
                mURL = mHTTPConnection.getURL();
                mCurrentURL = mURL.toString();

                mHTTPConnection.disconnect();

                return mCurrentURL;

            } else {

                final String mException = context.getString(R.string.err_server);
                return "ERR:" + mException;
            }

        } catch (MalformedURLException me) {

            final String mException = context.getString(R.string.err_url);
            return "ERR:" + mException;

        } catch (IOException ie) {

            final String mException = context.getString(R.string.err_io);
            return "ERR:" + mException;
        } finally {

            // Runs on every path, including the early returns.
            if (mHTTPConnection != null) {
                mHTTPConnection.disconnect();
            }
        }
    }
}
