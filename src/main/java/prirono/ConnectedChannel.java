package prirono;

import java.io.IOException;

/**
 * A stream socket channel that can be bound to a local endpoint before it connects.
 */
public interface ConnectedChannel extends OctoSocketChannel {
    void setReuseAddress(boolean reuseAddress);

    void bind(Endpoint endpoint) throws IOException;
}
