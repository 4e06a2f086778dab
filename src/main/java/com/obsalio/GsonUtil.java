package com.obsalio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The library's shared Gson, for code that is not injected.
 */
public final class GsonUtil {

    private static final Gson GSON = new GsonBuilder().create();

    private GsonUtil() {
    }

    public static Gson gson() {
        return GSON;
    }
}
