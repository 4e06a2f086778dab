// Stand-in for androidx.renderscript (renderscript support library, SDK build-tools only): not served by any registry, so it hands on to the platform android.renderscript.
package androidx.renderscript;

/**
 * Gaussian blur kernel, wrapping the platform intrinsic.
 */
public class ScriptIntrinsicBlur {

    private final android.renderscript.ScriptIntrinsicBlur platform;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur platform) {
        this.platform = platform;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.platform, e.platform));
    }

    public void setInput(Allocation in) {
        platform.setInput(in.platform);
    }

    /** Radius in pixels, above 0 and at most 25. */
    public void setRadius(float radius) {
        platform.setRadius(radius);
    }

    public void forEach(Allocation out) {
        platform.forEach(out.platform);
    }

    public void destroy() {
        platform.destroy();
    }
}
