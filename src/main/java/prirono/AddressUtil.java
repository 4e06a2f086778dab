package prirono;

/**
 * Tests on address strings.
 */
public final class AddressUtil {
    private AddressUtil() {
    }

    /**
     * True when host is a numeric address rather than a name: four dot-separated decimal parts
     * (IPv4), or hex digits and colons with at least one colon (IPv6, optionally in brackets).
     */
    public static boolean isNumeric(String host) {
        if (host == null || host.length() == 0) return false;
        String h = host;
        if (h.startsWith("[") && h.endsWith("]") && h.length() > 2) h = h.substring(1, h.length() - 1);
        if (h.indexOf(':') >= 0) {
            for (int i = 0; i < h.length(); i++) {
                char c = h.charAt(i);
                if (c != ':' && c != '.' && Character.digit(c, 16) < 0) return false;
            }
            return true;
        }
        int parts = 1, digits = 0;
        for (int i = 0; i < h.length(); i++) {
            char c = h.charAt(i);
            if (c == '.') {
                if (digits == 0) return false;
                parts++;
                digits = 0;
            } else if (c >= '0' && c <= '9') {
                if (++digits > 3) return false;
            } else {
                return false;
            }
        }
        return parts == 4 && digits > 0;
    }
}
