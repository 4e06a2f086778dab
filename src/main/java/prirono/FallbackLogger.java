package prirono;

import prirono.util.TextBuilder;

/**
 * Writes log data that no formatter knows how to handle: its string form and where it came from.
 */
public final class FallbackLogger {
    private FallbackLogger() {
    }

    public static void logUnknown(Checks checks, TextBuilder s, String tag, String source, Object data) {
        s.appendString(": ");
        if (data == null) {
            s.appendString("(null)");
        } else {
            try {
                s.appendString(String.valueOf(data));
            } catch (RuntimeException e) {
                // The data's own toString failed; its class is all that can be shown.
                s.appendString(data.getClass().getName()).appendString(" (toString failed: ").appendString(String.valueOf(e)).appendString(")");
            }
        }
        LogNames.appendContext(checks, s, tag, source, 0);
    }
}
