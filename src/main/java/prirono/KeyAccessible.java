package prirono;

/**
 * A collection whose elements can be looked up by key.
 */
public interface KeyAccessible {
    boolean containsKey(Object key);

    boolean isEmpty();

    int size();
}
