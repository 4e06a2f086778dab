/*
 * A store that takes strings by push and says whether it holds any.
 */
package prirono.util;

/** Holds strings. */
public interface StringStore {

  void push(String s);

  boolean isEmpty();
}
