package prirono;

import java.io.IOException;

/**
 * The channel or selector is already closed.
 */
public class ClosedException extends IOException {
    public ClosedException() {
        super("closed");
    }
}
