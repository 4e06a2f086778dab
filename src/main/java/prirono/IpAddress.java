package prirono;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import prirono.util.OctoBuffer;
import prirono.util.OctoException;

/**
 * An IPv4 (4 bytes) or IPv6 (16 bytes) address, kept as its raw bytes in network order.
 */
public final class IpAddress {
    /** 0.0.0.0 */
    public static final IpAddress UNSPECIFIED = new IpAddress(0);
    /** The lowest and highest IPv4 addresses, bounds of an unrestricted address range. */
    public static final IpAddress LOWEST = new IpAddress(0);
    public static final IpAddress HIGHEST = new IpAddress(0xFFFFFFFF);
    /** 127.0.0.1 */
    public static final IpAddress LOCAL_HOST = new IpAddress(0x7F000001);
    /** The well-known IPv4 addresses of ipv4only.arpa (192.0.0.170 and 192.0.0.171, RFC 7050). */
    public static final IpAddress DNS64_DEFAULT_1 = new IpAddress(0xC00000AA);
    public static final IpAddress DNS64_DEFAULT_2 = new IpAddress(0xC00000AB);

    private final byte[] bytes;
    private String text;

    /** An IPv4 address from its 32-bit value, highest byte first. */
    public IpAddress(int ipv4) {
        bytes = new byte[] {(byte) (ipv4 >>> 24), (byte) (ipv4 >>> 16), (byte) (ipv4 >>> 8), (byte) ipv4};
    }

    /** An address from 4 or 16 raw bytes; the array is copied. */
    public IpAddress(byte[] addr) {
        if (addr == null || (addr.length != 4 && addr.length != 16)) {
            throw new IllegalArgumentException("IP address must have 4 or 16 bytes");
        }
        bytes = addr.clone();
    }

    public IpAddress(InetAddress address) {
        this(address.getAddress());
    }

    /**
     * Parses a literal address: dotted IPv4 ("10.0.0.1") or IPv6 ("::1", "[fe80::1]"). Host names
     * are not resolved.
     */
    public IpAddress(String literal) throws OctoException {
        bytes = parse(literal);
    }

    private static byte[] parse(String s) throws OctoException {
        if (s == null) throw new OctoException("Null IP address");
        String str = s.trim();
        if (str.startsWith("[") && str.endsWith("]")) str = str.substring(1, str.length() - 1);
        if (str.indexOf(':') >= 0) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (!(c == ':' || c == '.' || c == '%' || Character.digit(c, 16) >= 0)) {
                    throw new OctoException("Malformed IPv6 address: " + s);
                }
            }
            try {
                // A literal containing ':' is never looked up in DNS.
                return InetAddress.getByName(str).getAddress();
            } catch (UnknownHostException e) {
                throw new OctoException("Malformed IPv6 address: " + s);
            }
        }
        String[] parts = str.split("\\.", -1);
        if (parts.length != 4) throw new OctoException("Malformed IPv4 address: " + s);
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            String p = parts[i];
            if (p.length() == 0 || p.length() > 3) throw new OctoException("Malformed IPv4 address: " + s);
            int v = 0;
            for (int j = 0; j < p.length(); j++) {
                char c = p.charAt(j);
                if (c < '0' || c > '9') throw new OctoException("Malformed IPv4 address: " + s);
                v = v * 10 + (c - '0');
            }
            if (v > 255) throw new OctoException("Malformed IPv4 address: " + s);
            b[i] = (byte) v;
        }
        return b;
    }

    public boolean isIpv4() {
        return bytes.length == 4;
    }

    public boolean isIPv4() {
        return isIpv4();
    }

    public boolean isIpv6() {
        return bytes.length == 16;
    }

    /** 127.0.0.0/8 or ::1. */
    public boolean isLocalhost() {
        if (isIpv4()) return bytes[0] == 127;
        for (int i = 0; i < 15; i++) {
            if (bytes[i] != 0) return false;
        }
        return bytes[15] == 1;
    }

    /** Same family and same bytes. */
    public boolean matches(IpAddress other) {
        return other != null && Arrays.equals(bytes, other.bytes);
    }

    /**
     * True when the IPv4 address reference is embedded in this IPv6 address at the given byte
     * positions (RFC 6052), e.g. positions {12,13,14,15} for a /96 prefix.
     */
    public boolean matches(IpAddress reference, int[] positions) {
        if (reference == null || positions == null || positions.length != reference.bytes.length) return false;
        for (int i = 0; i < positions.length; i++) {
            int pos = positions[i];
            if (pos < 0 || pos >= bytes.length || bytes[pos] != reference.bytes[i]) return false;
        }
        return true;
    }

    /** Number of leading bits equal in both addresses. */
    public int commonPrefixBits(IpAddress other) {
        int n = Math.min(bytes.length, other.bytes.length);
        for (int i = 0; i < n; i++) {
            int diff = (bytes[i] ^ other.bytes[i]) & 0xFF;
            if (diff != 0) return i * 8 + Integer.numberOfLeadingZeros(diff) - 24;
        }
        return n * 8;
    }

    /** Writes the address bytes, each XORed with recordKey; returns the number of bytes written. */
    public int writeTo(OctoBuffer obuf, int recordKey) {
        for (int i = 0; i < bytes.length; i++) {
            obuf.writeByte((bytes[i] ^ recordKey) & 0xFF);
        }
        return bytes.length;
    }

    public InetAddress toInetAddress() {
        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            // Only thrown for an illegal length, which the constructors rule out.
            throw new IllegalStateException(e);
        }
    }

    public String getHostAddress() {
        if (text == null) {
            if (isIpv4()) {
                text = (bytes[0] & 0xFF) + "." + (bytes[1] & 0xFF) + "." + (bytes[2] & 0xFF) + "." + (bytes[3] & 0xFF);
            } else {
                text = toInetAddress().getHostAddress();
            }
        }
        return text;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IpAddress && matches((IpAddress) o);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return getHostAddress();
    }
}
