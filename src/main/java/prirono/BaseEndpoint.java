package prirono;

import java.net.UnknownHostException;

import prirono.platform.Platform;

/**
 * Base of network endpoints, with the address helpers they share: literal-address tests, name
 * resolution and prefix comparison.
 */
public abstract class BaseEndpoint {

    /**
     * Resolves a host name to its addresses. A literal address is parsed without a lookup; other
     * names go to the platform resolver.
     */
    public static IpAddress[] resolve(String hostName) throws UnknownHostException {
        if (isLiteralAddress(hostName)) {
            try {
                return new IpAddress[] { new IpAddress(hostName) };
            } catch (prirono.util.OctoException e) {
                throw new UnknownHostException(e.toString());
            }
        }
        return Platform.getImpl().resolveAddresses(hostName);
    }

    /** A copy of the addresses with duplicates and nulls dropped, in their first order. */
    public static IpAddress[] toAddresses(IpAddress[] addresses) {
        IpAddress[] out = new IpAddress[addresses.length];
        int n = 0;
        outer:
        for (int i = 0; i < addresses.length; i++) {
            IpAddress a = addresses[i];
            if (a == null) continue;
            for (int j = 0; j < n; j++) {
                if (out[j].matches(a)) continue outer;
            }
            out[n++] = a;
        }
        if (n == out.length) return out;
        IpAddress[] trimmed = new IpAddress[n];
        System.arraycopy(out, 0, trimmed, 0, n);
        return trimmed;
    }

    /** True for a dotted IPv4 or an IPv6 literal (optionally in brackets). */
    public static boolean isLiteralAddress(String hostName) {
        return AddressUtil.isNumeric(hostName);
    }

    /** Number of leading bits two addresses share; 0 for null or mixed families. */
    public static int commonPrefixBits(IpAddress a, IpAddress b) {
        if (a == null || b == null || a.isIpv4() != b.isIpv4()) return 0;
        return a.commonPrefixBits(b);
    }
}
