package prirono.collect.util;

/** An iterator that knows the size of what it walks. */
public interface SizedIterator extends IIterator {
}
