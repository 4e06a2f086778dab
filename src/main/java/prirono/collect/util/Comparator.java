package prirono.collect.util;

/** Orders two objects: negative, zero or positive as first sorts before, with or after second. */
public interface Comparator extends ObjectComparer {

  @Override
  int compare(Object first, Object second);
}
