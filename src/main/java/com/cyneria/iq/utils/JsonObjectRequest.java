package com.cyneria.iq.utils;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Volley's JSON object request in the app's request form (with the calling context, like
 * GsonRequest): posts params as the JSON body and hands back the JSON answer.
 */
public class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {

    private final Context context;

    public JsonObjectRequest(Context context, int method, String url, JSONObject params,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
