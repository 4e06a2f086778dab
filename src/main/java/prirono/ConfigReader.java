package prirono;

import prirono.diagnostics.DiagnosticsFacade;
import prirono.util.xml.XmlNode;

/**
 * Reads the socket factory and the XML handler of a configuration, as the diagnostics layer
 * provides them.
 */
public final class ConfigReader {
    private ConfigReader() {
    }

    /** The socket factory for configuration c. */
    public static Sink read(XmlNode c) {
        return DiagnosticsFacade.createSink();
    }

    /** The XML handler for configuration c, for datagrams of about idealUdpSize bytes. */
    public static XmlHandler read(XmlNode c, int idealUdpSize) {
        return DiagnosticsFacade.createXmlHandler(c, idealUdpSize);
    }
}
