package prirono.client;

/**
 * An xml channel: nodes given to dispatch are processed by the channel, and the nodes it
 * produces go to its handler.
 */
public interface XmlReceiver extends Exchange {
}
