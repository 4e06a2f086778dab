package prirono.collect.util;

/** A queue kept in an array: its elements are taken in insertion order. */
public interface ArrayQueue extends Collection {
}
