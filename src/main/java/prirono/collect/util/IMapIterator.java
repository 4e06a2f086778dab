package prirono.collect.util;

/**
 * Iterates over the entries of a map: next() advances and returns the key, nextKey() advances and
 * returns the value, currentValue() is the value of the entry last advanced to.
 */
public interface IMapIterator extends IIterator {

  /** Advances and returns the value of the new current entry. */
  default Object nextKey() {
    next();
    return currentValue();
  }

  /** The value of the current entry. */
  default Object currentValue() {
    return value();
  }

  /** Advances and returns the key of the new current entry. */
  default Object key() {
    return next();
  }

  /** The value of the current entry. */
  default Object value() {
    return currentValue();
  }

  default Object getValue() {
    return currentValue();
  }

  @Override
  default Object nextValue() {
    return nextKey();
  }
}
