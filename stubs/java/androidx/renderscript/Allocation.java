// Stand-in for androidx.renderscript (renderscript support library, SDK build-tools only): not served by any registry, so it hands on to the platform android.renderscript.
package androidx.renderscript;

import android.graphics.Bitmap;

/**
 * Memory for RenderScript kernels, wrapping the platform allocation.
 */
public class Allocation {

    public static final int USAGE_SCRIPT = android.renderscript.Allocation.USAGE_SCRIPT;
    public static final int USAGE_SHARED = android.renderscript.Allocation.USAGE_SHARED;

    public enum MipmapControl {
        MIPMAP_FULL(android.renderscript.Allocation.MipmapControl.MIPMAP_FULL);

        final android.renderscript.Allocation.MipmapControl platform;

        MipmapControl(android.renderscript.Allocation.MipmapControl platform) {
            this.platform = platform;
        }
    }

    final android.renderscript.Allocation platform;

    private Allocation(android.renderscript.Allocation platform) {
        this.platform = platform;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
        return new Allocation(android.renderscript.Allocation.createFromBitmap(rs.platform, bitmap, mips.platform, usage));
    }

    /**
     * Takes, and getType returns, the platform android.renderscript.Type, unlike the support
     * library, which uses its own androidx.renderscript.Type.
     */
    public static Allocation createTyped(RenderScript rs, android.renderscript.Type type) {
        return new Allocation(android.renderscript.Allocation.createTyped(rs.platform, type));
    }

    public android.renderscript.Type getType() {
        return platform.getType();
    }

    public void copyTo(Bitmap bitmap) {
        platform.copyTo(bitmap);
    }

    public void destroy() {
        platform.destroy();
    }
}
