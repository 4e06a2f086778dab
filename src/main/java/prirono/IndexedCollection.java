package prirono;

import prirono.diagnostics.DiagnosticsFacade;
import prirono.util.xml.XmlNodeView;

/**
 * Builds the socket factory and the XML handler an environment is set up with, as the
 * diagnostics layer provides them.
 */
public final class IndexedCollection {
    private IndexedCollection() {
    }

    /** The socket factory for an environment configured by config. */
    public static Sink forNode(XmlNodeView config) {
        return DiagnosticsFacade.createSink();
    }

    /** The XML handler for element, for datagrams of about idealUdpSize bytes. */
    public static XmlHandler forNodeAt(XmlNodeView element, int idealUdpSize) {
        return DiagnosticsFacade.createXmlHandler(element, idealUdpSize);
    }
}
