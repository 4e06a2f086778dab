package prirono.collect.util;

/** Iterates over the keys (elements) of a collection. */
public interface KeyIterator extends Cursor {
}
