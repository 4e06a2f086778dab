package prirono;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

/**
 * Converts between Endpoint and java.net socket addresses.
 */
public final class AddressConverter {
    private AddressConverter() {
    }

    /** null stays null; a socket address that is not an InetSocketAddress has no endpoint form. */
    public static Endpoint toEndpoint(SocketAddress address) {
        if (!(address instanceof InetSocketAddress)) return null;
        InetSocketAddress inet = (InetSocketAddress) address;
        if (inet.getAddress() == null) return null;
        return new Endpoint(inet.getAddress(), inet.getPort());
    }

    public static InetSocketAddress toSocketAddress(Endpoint endpoint) {
        return new InetSocketAddress(endpoint.getInetAddress(), endpoint.getPort());
    }
}
