// Stand-in for the ExoPlayer Cronet extension (com.google.android.exoplayer2:extension-cronet): not served by any registry, so requests go through the served DefaultHttpDataSource.
package com.google.android.exoplayer2.ext.cronet;

import android.content.Context;

import org.chromium.net.CronetEngine;

/**
 * Cronet engine lookup.
 */
public final class CronetUtil {

    private CronetUtil() {
    }

    /**
     * Builds an engine from whichever Cronet provider is installed, or returns null when there is
     * none (the caller then uses the default HTTP stack).
     */
    public static CronetEngine buildCronetEngine(Context context) {
        try {
            return new CronetEngine.Builder(context).build();
        } catch (RuntimeException | LinkageError e) {
            return null;
        }
    }
}
