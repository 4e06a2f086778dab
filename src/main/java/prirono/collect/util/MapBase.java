package prirono.collect.util;

/** Base type of the hash maps. */
public interface MapBase extends Hasher {
}
