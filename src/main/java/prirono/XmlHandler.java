package prirono;

/**
 * The datagram side of a socket system, built from its XML configuration.
 */
public interface XmlHandler {
}
