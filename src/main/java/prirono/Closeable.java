package prirono;

/**
 * Something that holds a resource until closed.
 */
public interface Closeable {
    void close();
}
