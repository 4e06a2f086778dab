/*
 * Describes a detected IPv6 prefix and a four-entry integer list, or the disabled NONE value.
 * Equality treats two enabled values as equal when their lists match and their prefix addresses
 * share enough leading bits.
 */
package prirono;

import prirono.util.ByteUtil;
import prirono.util.TextBuilder;

public final class PrefixInfo {
    /**
     * The only disabled instance; its address and list are both null.
     */
    public static final PrefixInfo NONE = new PrefixInfo();

    public final boolean enabled;

    public final IpAddress prefixAddress;
    public final int[] suffixBytes;

    /**
     * Bad arguments are logged as assertion failures, but the object is still built with them.
     */
    public PrefixInfo(IpAddress prefix, int[] ipv4Suffix) {
        if (prefix == null || !prefix.isIpv6()) {
            Check.logAssertion(false, "prirono.net.IPv6PrefixInfo.java(IPv6PrefixInfo.java:30)");
        }
        if (ipv4Suffix == null || ipv4Suffix.length != 4) {
            Check.logAssertion(false, "prirono.net.IPv6PrefixInfo.java(IPv6PrefixInfo.java:31)");
        }
        enabled = true;
        prefixAddress = prefix;
        suffixBytes = ipv4Suffix;
    }

    public String toString() {
        // Prints, for example, "<prefix>;12,0,0,0": the address, a semicolon, and then the entries
        // separated by commas.
        if (!enabled) return "none";
        TextBuilder sb = new prirono.util.TextBuilder(64);
        sb.append(prefixAddress);
        sb.appendChar(';');
        for (int i = 0; i < suffixBytes.length; i++) {
            if (i != 0) sb.appendChar(',');
            sb.appendDecimal(suffixBytes[i]);
        }
        return sb.toString();
    }

    public boolean equals(Object what) {
        // The identity check also covers NONE against NONE, before any field is read.
        if (this == what) return true;
        if (!(what instanceof PrefixInfo)) return false;

        final PrefixInfo rhs = (PrefixInfo) what;

        if (this.enabled != rhs.enabled) return false;

        if (!ByteUtil.equalsNullSafe(this.suffixBytes, rhs.suffixBytes)) return false;

        if (this.suffixBytes.length == 0) return true; // empty suffix lists compare equal

        // Prefixes are the same 
        if (this.prefixAddress == rhs.prefixAddress) return true;

        // check if at least one prefix is null; can't be equal in that case.
        if (this.prefixAddress == null || rhs.prefixAddress == null) return false;

        // The first entry, times 8, gives the number of leading bits that must match; for example,
        // 12 requires 96 common bits.
        return BaseEndpoint.commonPrefixBits(this.prefixAddress, rhs.prefixAddress) >= this.suffixBytes[0] * 8;
    }

    private PrefixInfo() {
        enabled = false;
        prefixAddress = null;
        suffixBytes = null;
    }
}
