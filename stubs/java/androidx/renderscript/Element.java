// Stand-in for androidx.renderscript (renderscript support library, SDK build-tools only): not served by any registry, so it hands on to the platform android.renderscript.
package androidx.renderscript;

/**
 * Element type of an allocation, wrapping the platform one.
 */
public class Element {

    final android.renderscript.Element platform;

    private Element(android.renderscript.Element platform) {
        this.platform = platform;
    }

    /** Four unsigned 8-bit channels (RGBA). */
    public static Element U8_4(RenderScript rs) {
        return new Element(android.renderscript.Element.U8_4(rs.platform));
    }
}
