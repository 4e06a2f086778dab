package com.cyneria.iq.utils;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * Volley request that sends a JSON text body and maps the JSON answer onto clazz with Gson.
 * An answer that is not valid JSON for clazz is delivered as a ParseError.
 */
public class GsonRequest<T> extends Request<T> {

    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    private final Gson gson = new Gson();
    private final Context context;
    private final String requestBody;
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    private final Priority priority;

    public GsonRequest(Context context, int method, String url, String requestBody, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(context, method, url, requestBody, Priority.NORMAL, clazz, listener, errorListener);
    }

    /**
     * With a queue priority: a HIGH request is taken before NORMAL ones already waiting.
     */
    public GsonRequest(Context context, int method, String url, String requestBody, Priority priority, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.context = context;
        this.requestBody = requestBody;
        this.priority = priority;
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    /**
     * The body as UTF-8; an empty or missing body sends nothing.
     */
    @Override
    public byte[] getBody() {
        if (requestBody == null || requestBody.isEmpty()) {
            return null;
        }
        return requestBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = gson.fromJson(json, clazz);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
