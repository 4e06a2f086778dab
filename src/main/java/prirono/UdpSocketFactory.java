/*
 * Holds a socket factory and names it when printed.
 */
package prirono;

public final class UdpSocketFactory implements XmlHandler {

    public final SocketFactory2 factory;

    public UdpSocketFactory(SocketFactory2 the_udpFactory) {
        this.factory = the_udpFactory;
    }

    public String toString() {
        return "UDPSocketFactory from " + factory;
    }
}
