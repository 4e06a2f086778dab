package com.cyneria.iq.mobil.provider.network;

import com.android.volley.toolbox.HurlStack;
import com.cyneria.iq.mobil.GlobalState;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import okhttp3.OkUrlFactory;

/**
 * OKHttpStack for Volley
 *
 */
public class OKHttpStack extends HurlStack {

    private final OkUrlFactory okUrlFactory;

    /**
     * Create a OkHttpClient-backed Volley stack.
     */
    public OKHttpStack() {
        // Connections come from the app-wide OkHttpClient held by GlobalState, so every stack
        // built this way shares its pool and settings.
        this(new OkUrlFactory(GlobalState.getInstance().okHttpClient()));
    }

    /**
     * Create a OkHttpClient-backed Volley stack with the specified client.
     * @param okUrlFactory factory that opens the connections
     */
    public OKHttpStack(OkUrlFactory okUrlFactory) {
        Objects.requireNonNull(okUrlFactory, "Client must not be null.");
        this.okUrlFactory = okUrlFactory;
    }

    @Override
    public HttpURLConnection createConnection(URL url) throws IOException {
        // Volley's HurlStack drives the returned connection, while OkHttp serves it behind the
        // HttpURLConnection API.
        return okUrlFactory.open(url);
    }
}
