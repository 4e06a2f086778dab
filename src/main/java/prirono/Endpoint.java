package prirono;

import java.net.InetAddress;

import prirono.util.OctoBuffer;

/**
 * An IP address and a port.
 */
public final class Endpoint 
    extends BaseEndpoint
    implements EndpointLike {
    /**
     * Unspecified address with port 0.
     */
    public final static Endpoint UNSPECIFIED = new Endpoint(IpAddress.UNSPECIFIED, 0);

    private final IpAddress address;

    private final int port;

    private String cachedString;

    /**
     * Creates an Endpoint from an (ip address, port) pair.
     */
    public Endpoint(int ipv4, int port) {
        this(new IpAddress(ipv4), port);
    }

    public Endpoint(IpAddress addr, int port) {
        if (addr == null) {
            Check.logAssertion(false, "prirono.net.OctoIPP.java(OctoIPP.java:30)");
        }

        address = addr;
        this.port = port;
    }

    public Endpoint(byte[] addr, int port) {
        this(new IpAddress(addr), port);
    }

    /**
     * Gets the address.
     * 
     * @return the address
     */
    public IpAddress getIpAddress() {
        return address;
    }

    /**
     * Same test as equals, for a typed argument; null gives false.
     */
    public boolean isSameEndpoint(Endpoint peer) {
        if (peer == null)
            return false;

        return (port == peer.port) 
            && (address.matches(peer.address));
    }

    /**
     * The port follows the address as two bytes, high byte first, each XORed with recordKey; e.g.
     * port 0x1F90 with key 0 gives 0x1F, 0x90. Returns the address length plus 2.
     */
    public int writeTo(OctoBuffer obuf, int recordKey) {
        int length = address.writeTo(obuf, recordKey);

        obuf.writeByte(((port >> 8) ^ recordKey));
        obuf.writeByte(recordKey ^ port);

        return length + 2;
    }

    @Override
    public String toString() {
        // Built once; address and port are final, so the cached text stays current.
        if (cachedString == null) {
            cachedString = new StringBuilder(String.valueOf(address.getHostAddress()))
                    .append(":")
                    .append(port)
                    .toString();
        }

        return cachedString;
    }

    @Override
    public int hashCode() {
        return port 
            + address.hashCode();
    }

    /**
     * Checks whether this endpoint is equal to another endpoint.
     *
     * @param o the other endpoint to compare to
     * @return true if this and the other endpoint have the same address and port
     */
    @Override
    public boolean equals(Object o) {
        if ((o == null) || (!(o instanceof Endpoint)))
            return false;

        Endpoint ep = (Endpoint) o;

        // Addresses compare with matches, not equals.
        return port == ep.port 
            && (address.matches(ep.address)); 
    }

    public Endpoint(InetAddress address, int port) {
        this(new IpAddress(address), port);
    }

    /**
     * Gets the port number
     *
     */
    public int getPort() {
        return port;
    }

    public InetAddress getInetAddress() {
        return address.toInetAddress();
    }

    public String getAddressString() {
        return address.toString();
    }

    public IpAddress getAddress() {
        return address;
    }
}
