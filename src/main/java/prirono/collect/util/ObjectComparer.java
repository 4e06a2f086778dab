package prirono.collect.util;

/** Anything that can order two objects. */
public interface ObjectComparer {

  int compare(Object first, Object second);
}
