package prirono.collect.util;

/** Finds the value stored for a key (null when there is none). */
public interface Lookup {

  Object get(Object key);
}
