// Stand-in for androidx.renderscript (renderscript support library, SDK build-tools only): not served by any registry, so it hands on to the platform android.renderscript.
package androidx.renderscript;

import android.content.Context;

/**
 * RenderScript context, wrapping the platform one.
 */
public class RenderScript {

    final android.renderscript.RenderScript platform;

    private RenderScript(android.renderscript.RenderScript platform) {
        this.platform = platform;
    }

    public static RenderScript create(Context context) {
        return new RenderScript(android.renderscript.RenderScript.create(context));
    }
}
