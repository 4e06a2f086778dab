package prirono;

import prirono.util.xml.XmlNodeView;

/**
 * Datagram socket factory set up from an XML configuration element, with the datagram size it
 * aims for.
 */
public final class NodeIndexer implements SocketFactory2 {
	public final XmlNodeView element;
	public final int idealUdpSize;

	public NodeIndexer(XmlNodeView element, int idealUdpSize) {
		this.element = element;
		this.idealUdpSize = idealUdpSize;
	}

	@Override
	public String toString() {
		return "UDP sockets (" + this.idealUdpSize + " byte datagrams)";
	}
}
