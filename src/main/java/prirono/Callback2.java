package prirono;

import prirono.util.ReadableBytes;

/**
 * An endpoint that runs in a component: it reads into a buffer, writes from one and can be closed.
 */
public interface Callback2 extends Key {

    /** The component whose thread uses this endpoint. */
    Component getContext();

    /** Reads what is available into input; 0 when nothing is available, -1 at end of stream. */
    int read(ReadableBytes input);

    /** Writes as much of input as the endpoint takes now; the count written. */
    int write(ReadableBytes input);

    void close();
}
