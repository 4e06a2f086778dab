package prirono.util;

/** A source whose read position can be marked and returned to. */
public interface Markable {

  void mark();

  /** Returns to the last mark. */
  void reset();

  default boolean supportsMark() {
    return true;
  }
}
